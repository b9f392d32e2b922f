/*
 * Wires SuperMangoSendDialog to its inflated layout with ButterKnife. The constructor puts the
 * send frame and the price text into the dialog's fields, then attaches debounced click listeners
 * to the send frame, the close icon and the help icon, and all three forward to the dialog's one
 * onClick. The three clicked views are held here only so that unbind can detach their listeners.
 * unbind may run once: it nulls the dialog's fields and this binding's references, and a second
 * call throws.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class SuperMangoSendDialog_ViewBinding implements Unbinder {
  private SuperMangoSendDialog target;

  private View sendFlView;

  private View clickTargetView;

  private View secondClickTargetView;

  @UiThread
  public SuperMangoSendDialog_ViewBinding(SuperMangoSendDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in source, so the layout has to contain every id
    // looked up here.
    view = Utils.findRequiredView(source, R.id.fl_send, "field 'mSendFl' and method 'onClick'");
    target.mSendFl = Utils.castView(view, R.id.fl_send, "field 'mSendFl'", FrameLayout.class);
    sendFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'mPriceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_send_close, "method 'onClick'");
    clickTargetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_help, "method 'onClick'");
    secondClickTargetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperMangoSendDialog target = this.target;
    // A null target marks bindings already cleared, so a repeated unbind fails at once instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSendFl = null;
    target.mPriceTv = null;

    sendFlView.setOnClickListener(null);
    sendFlView = null;
    clickTargetView.setOnClickListener(null);
    clickTargetView = null;
    secondClickTargetView.setOnClickListener(null);
    secondClickTargetView = null;
  }
}
