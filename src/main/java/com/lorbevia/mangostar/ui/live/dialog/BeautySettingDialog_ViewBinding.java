/*
 * Fills BeautySettingDialog's annotated view fields from an inflated layout and attaches the
 * preview touch handler and the reset and more click handlers; unbind reverses all of it. Each
 * required lookup fails with an exception when an id is missing or the view has the wrong type.
 * One instance serves one binding, and a second unbind throws.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class BeautySettingDialog_ViewBinding implements Unbinder {
  private BeautySettingDialog target;

  /**
   * These views are kept so that unbind can detach their listeners.
   */
  private View previewView;

  private View resetView;

  private View moreView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public BeautySettingDialog_ViewBinding(final BeautySettingDialog target, View source) {
    this.target = target;

    target.mBeautyRv = Utils.findRequiredViewAsType(source, R.id.rv_beauty, "field 'mBeautyRv'", RecyclerView.class);
    target.mFilterRv = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'mFilterRv'", RecyclerView.class);
    target.mFilterLl = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'mFilterLl'", LinearLayoutCompat.class);
    target.mFilterTv = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'mFilterTv'", AppCompatTextView.class);
    target.mFilterSb = Utils.findRequiredViewAsType(source, R.id.sb_filter, "field 'mFilterSb'", SeekBar.class);
    // One lookup serves both the mPreviewIv field and the onPreviewTouch handler.
    View viewSource = Utils.findRequiredView(source, R.id.iv_preview, "field 'mPreviewIv' and method 'onPreviewTouch'");
    target.mPreviewIv = Utils.castView(viewSource, R.id.iv_preview, "field 'mPreviewIv'", AppCompatImageView.class);
    previewView = viewSource;
    viewSource.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        target.onPreviewTouch(v, event);
        // Returning true consumes the gesture from ACTION_DOWN on, so the move, up and cancel
        // events keep reaching onPreviewTouch.
        return true;
      }
    });
    viewSource = Utils.findRequiredView(source, R.id.tv_reset, "method 'onClick'");
    resetView = viewSource;
    // Butter Knife's debouncing listener drops rapid repeated clicks, so a double tap cannot open
    // two dialogs.
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewSource = Utils.findRequiredView(source, R.id.tv_more, "method 'onClick'");
    moreView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautySettingDialog target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled fields are why the dialog checks views for null in late callbacks.
    target.mBeautyRv = null;
    target.mFilterRv = null;
    target.mFilterLl = null;
    target.mFilterTv = null;
    target.mFilterSb = null;
    target.mPreviewIv = null;

    previewView.setOnTouchListener(null);
    previewView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
