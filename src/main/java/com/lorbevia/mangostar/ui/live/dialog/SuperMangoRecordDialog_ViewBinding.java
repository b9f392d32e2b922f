/*
 * Connects SuperMangoRecordDialog to its inflated layout. The constructor fills the refresh layout
 * and list fields and routes both close views to onClick. unbind clears those fields and listeners
 * and may run only once.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class SuperMangoRecordDialog_ViewBinding implements Unbinder {
  private SuperMangoRecordDialog target;

  private View viewRecordClose;

  private View viewClose;

  @UiThread
  public SuperMangoRecordDialog_ViewBinding(final SuperMangoRecordDialog target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is missing or has the wrong type, so a bad layout fails at bind
    // time.
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mRecordRv = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'mRecordRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_record_close, "method 'onClick'");
    viewRecordClose = view;
    // The listeners are debounced, so rapid clicks reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record_close, "method 'onClick'");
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
    SuperMangoRecordDialog target = this.target;
    // A second call throws. Clearing target right after the check makes later calls fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the dialog from holding views after its view is destroyed.
    target.mRefreshSl = null;
    target.mRecordRv = null;

    // Detaching the listeners drops their references to the dialog.
    viewRecordClose.setOnClickListener(null);
    viewRecordClose = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
