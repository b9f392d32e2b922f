/*
 * Connects a MoreBeautySettingDialog to its inflated layout. The constructor looks up required
 * views by id and stores the recycler view in the dialog's mBeautyRv field. It also attaches
 * listeners that send clicks on the reset and setting views to the dialog's onClick, and touches
 * on the preview view to onPreviewTouch. The three views that carry listeners are kept in fields
 * so that unbind can later detach those listeners, clear the dialog's field and drop its own
 * target reference.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class MoreBeautySettingDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means unbind has already run.
   */
  private MoreBeautySettingDialog target;

  private View beautyResetView;

  private View beautyHideView;

  private View previewView;

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public MoreBeautySettingDialog_ViewBinding(MoreBeautySettingDialog target, View source) {
    this.target = target;

    View view;
    // ButterKnife's Utils throws if the id is absent from the layout or the view is not a
    // RecyclerView, so a layout mismatch fails at bind time rather than later.
    target.mBeautyRv = Utils.findRequiredViewAsType(source, R.id.beauty_rv, "field 'mBeautyRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.reset_tv, "method 'onClick'");
    beautyResetView = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // dispatched, so a double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.beauty_setting_tv, "method 'onClick'");
    beautyHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.beauty_preview_btn, "method 'onPreviewTouch'");
    previewView = view;
    // A raw touch listener is used, so onPreviewTouch receives every MotionEvent of a gesture
    // without debouncing, not just completed clicks.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        target.onPreviewTouch(p0, p1);
        // every touch on the preview is consumed
        return true;
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreBeautySettingDialog target = this.target;
    // A second unbind fails loudly instead of calling methods on view fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBeautyRv = null;

    // Each listener is removed before its reference is dropped, so the views stop holding
    // listeners that capture the dialog.
    beautyResetView.setOnClickListener(null);
    beautyResetView = null;
    beautyHideView.setOnClickListener(null);
    beautyHideView = null;
    previewView.setOnTouchListener(null);
    previewView = null;
  }
}
