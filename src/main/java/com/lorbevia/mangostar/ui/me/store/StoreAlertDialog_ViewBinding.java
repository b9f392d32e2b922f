/*
 * Connects the alert dialog's OK view to its onOkClick handler with a debouncing listener, and
 * detaches the listener on unbind. A second unbind throws because the target is already null.
 */
package com.lorbevia.mangostar.ui.me.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class StoreAlertDialog_ViewBinding implements Unbinder {
  private StoreAlertDialog target;

  private View okView;

  @UiThread
  public StoreAlertDialog_ViewBinding(final StoreAlertDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onOkClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The null target marks an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
