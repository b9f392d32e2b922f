/*
 * Connects SuperMangoOpenDialog to its inflated layout. The constructor fills the title and open
 * text view fields and routes clicks on the open and close views to onClick. unbind clears those
 * fields and listeners and may run only once.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class SuperMangoOpenDialog_ViewBinding implements Unbinder {
  private SuperMangoOpenDialog target;

  private View viewClose;

  private View viewOpen;

  @UiThread
  public SuperMangoOpenDialog_ViewBinding(final SuperMangoOpenDialog target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_layout_title, "field 'mTitleTv'", TextView.class);
    // tv_open serves as both a field and a click source, so it is found once and then cast. The
    // cast throws if the view is not an AppCompatTextView.
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'mOpenTv' and method 'onClick'");
    target.mOpenTv = Utils.castView(view, R.id.tv_open, "field 'mOpenTv'", AppCompatTextView.class);
    viewOpen = view;
    // The listener is debounced, so rapid clicks on open reach onClick once rather than sending
    // several open requests together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_open_close, "method 'onClick'");
    viewClose = view;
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
    SuperMangoOpenDialog target = this.target;
    // A second call throws. target is cleared right after the check so any repeat fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the dialog from holding views after its view is destroyed.
    target.mTitleTv = null;
    target.mOpenTv = null;

    // Detaching the listeners drops the anonymous classes' references to the dialog.
    viewOpen.setOnClickListener(null);
    viewOpen = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
