/*
 * Binds SuperMangoVoteDialog's title and tips text views and sends debounced clicks on the close
 * icon to onCloseClick. unbind clears both fields and the close listener. The dialog's posted
 * countdown callback checks mTitleTv for null, so clearing that field here makes the callback skip
 * its update after teardown.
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

public class SuperMangoVoteDialog_ViewBinding implements Unbinder {
  private SuperMangoVoteDialog target;

  private View closeView;

  @UiThread
  public SuperMangoVoteDialog_ViewBinding(SuperMangoVoteDialog target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.mTitleTv, "field 'mTitleTv'", TextView.class);
    // The looked-up view is cast to AppCompatTextView, the declared type of mTipsTv, so the layout
    // view must be of that type.
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.mTipsTv, "field 'mTipsTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.vote_close_iv, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperMangoVoteDialog target = this.target;
    // Clearing target first makes a second unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mTipsTv = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
