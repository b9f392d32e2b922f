/*
 * Connects SuperMangoHelpDialog to its inflated layout. The constructor puts the gift list into
 * the dialog's field and routes the three click views to the dialog's onClick, and unbind undoes
 * both. Each click view is kept in a field so unbind can detach its listener later.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class SuperMangoHelpDialog_ViewBinding implements Unbinder {
  private SuperMangoHelpDialog target;

  private View viewClose;

  private View viewCloseBackground;

  private View viewHelpOpen;

  @UiThread
  public SuperMangoHelpDialog_ViewBinding(final SuperMangoHelpDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type, so a bad layout
    // fails at bind time rather than on first use.
    target.mGiftRv = Utils.findRequiredViewAsType(source, R.id.rv_help_gift, "field 'mGiftRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_help_close, "method 'onClick'");
    viewClose = view;
    // The debouncing listener lets only one of several rapid clicks reach onClick, so a double tap
    // does not dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_background, "method 'onClick'");
    viewCloseBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help_open, "method 'onClick'");
    viewHelpOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperMangoHelpDialog target = this.target;
    // A second call throws. Clearing target right after the check makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field stops the dialog from holding the list after its view is destroyed.
    target.mGiftRv = null;

    // Removing each listener drops the anonymous listener's reference to the dialog.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewCloseBackground.setOnClickListener(null);
    viewCloseBackground = null;
    viewHelpOpen.setOnClickListener(null);
    viewHelpOpen = null;
  }
}
