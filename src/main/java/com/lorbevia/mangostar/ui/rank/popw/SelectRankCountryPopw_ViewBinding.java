/*
 * Connects SelectRankCountryPopw's onClick to the Indonesia and Taiwan rows of a given view tree,
 * and undoes that connection on unbind.
 */
package com.lorbevia.mangostar.ui.rank.popw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class SelectRankCountryPopw_ViewBinding implements Unbinder {
  private SelectRankCountryPopw target;

  private View firstClickView;

  private View secondClickView;

  @UiThread
  public SelectRankCountryPopw_ViewBinding(SelectRankCountryPopw target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that names onClick when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.ll_indonesia, "method 'onClick'");
    firstClickView = view;
    // A debouncing listener drops a click that follows another too closely. Both rows pass the
    // clicked view, so onClick can tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_taiwan, "method 'onClick'");
    secondClickView = view;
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
    // A second unbind throws. Otherwise both listeners are removed and every stored reference is
    // dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    firstClickView.setOnClickListener(null);
    firstClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
  }
}
