/*
 * Fills the bound view fields of a LiveRevenueFragment from its inflated view, and clears them
 * again on unbind. The constructor looks up each id in source and casts the view to the field's
 * type. findRequiredViewAsType throws if an id is missing or of the wrong type, and the quoted
 * field name appears in that error. unbind drops the target first and then nulls every field, so a
 * second call fails with IllegalStateException instead of running again.
 */
package com.lorbevia.mangostar.ui.me.account.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;

public class LiveRevenueFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind. That is how a repeated unbind is detected.
   */
  private LiveRevenueFragment target;

  @UiThread
  public LiveRevenueFragment_ViewBinding(LiveRevenueFragment target, View source) {
    this.target = target;

    // The quoted text only labels the field in the lookup's error message.
    target.durationCoinTv = Utils.findRequiredViewAsType(source, R.id.duration_coin_tv, "field 'durationCoinTv'", AppCompatTextView.class);
    target.validRemarkTv = Utils.findRequiredViewAsType(source, R.id.valid_remark_tv, "field 'validRemarkTv'", AppCompatTextView.class);
    target.validTimeTv = Utils.findRequiredViewAsType(source, R.id.valid_time_tv, "field 'validTimeTv'", AppCompatTextView.class);
    target.recordRv = Utils.findRequiredViewAsType(source, R.id.record_rv, "field 'recordRv'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SwipeRefreshLayout.class);
    target.timeStl = Utils.findRequiredViewAsType(source, R.id.time_stl, "field 'timeStl'", SlidingTabLayout.class);
    target.invisibleVp = Utils.findRequiredViewAsType(source, R.id.invisible_vp, "field 'invisibleVp'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRevenueFragment target = this.target;
    // A second unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so no view outlives the fragment's view.
    target.durationCoinTv = null;
    target.validRemarkTv = null;
    target.validTimeTv = null;
    target.recordRv = null;
    target.refreshView = null;
    target.timeStl = null;
    target.invisibleVp = null;
  }
}
