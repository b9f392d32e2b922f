/*
 * Binds StoreActivity's views from an inflated root. It looks up the title, outfit icon, tab strip
 * and pager by id, stores them in the activity's fields, and routes clicks on the outfit icon and
 * back button to the activity's onClick through debouncing listeners. The two clickable views are
 * kept in fields so unbind can detach their listeners. unbind clears everything once, and a second
 * call throws.
 */
package com.lorbevia.mangostar.ui.me.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;

public class StoreActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private StoreActivity target;

  private View myOutfitView;

  private View backView;

  @UiThread
  public StoreActivity_ViewBinding(final StoreActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", AppCompatTextView.class);
    // One lookup serves both the field and the click listener, so the description string names
    // both uses for the error raised when the view is absent.
    view = Utils.findRequiredView(source, R.id.iv_my_outfit, "field 'mMyOutfitIv' and method 'onClick'");
    target.mMyOutfitIv = Utils.castView(view, R.id.iv_my_outfit, "field 'mMyOutfitIv'", AppCompatImageView.class);
    myOutfitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTabSl = Utils.findRequiredViewAsType(source, R.id.sl_tab, "field 'mTabSl'", SlidingTabLayout.class);
    target.mPagerVpr = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'mPagerVpr'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // The back button has no field in the activity, so it is only wired for clicks.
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
    StoreActivity target = this.target;
    // Guards against unbinding twice; the target is cleared before the views so a failure below
    // still marks the binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mMyOutfitIv = null;
    target.mTabSl = null;
    target.mPagerVpr = null;

    myOutfitView.setOnClickListener(null);
    myOutfitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
