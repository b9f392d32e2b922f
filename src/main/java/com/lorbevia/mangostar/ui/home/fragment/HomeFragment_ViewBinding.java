/*
 * Binds the views of a HomeFragment layout to the fragment's fields and click handler, and later
 * undoes that binding. The constructor looks up each view by id in the given root, casts it to the
 * field's type and stores it on the target. The game, check-in and search views also get a
 * debounced click listener that forwards to target.onClick, and they are kept in fields so unbind
 * can detach those listeners. unbind works once per binding.
 */
package com.lorbevia.mangostar.ui.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private HomeFragment target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View gameView;

  private View checkinView;

  private View searchView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_game, "field 'mGameIv' and method 'onClick'");
    target.mGameIv = Utils.castView(view, R.id.iv_game, "field 'mGameIv'", SVGAImageView.class);
    gameView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling doClick, and all three
    // buttons share target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_checkin, "field 'mCheckinIv' and method 'onClick'");
    target.mCheckinIv = Utils.castView(view, R.id.iv_checkin, "field 'mCheckinIv'", AppCompatImageView.class);
    checkinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mSearchIv' and method 'onClick'");
    target.mSearchIv = Utils.castView(view, R.id.iv_search, "field 'mSearchIv'", AppCompatImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The remaining six views are bound without listeners, and findRequiredViewAsType does the
    // lookup and the cast in one step.
    target.mTabSl = Utils.findRequiredViewAsType(source, R.id.sltl_tab, "field 'mTabSl'", SlidingTabLayout.class);
    target.mPagerVpr = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'mPagerVpr'", ViewPager2.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.v_statusbar, "field 'mStatusBarView'");
    target.mLikeRv = Utils.findRequiredViewAsType(source, R.id.rv_like, "field 'mLikeRv'", RecyclerView.class);
    target.mButtonCl = Utils.findRequiredViewAsType(source, R.id.cl_button, "field 'mButtonCl'", ConstraintLayout.class);
    target.mTaskNumTv = Utils.findRequiredViewAsType(source, R.id.tv_task_num, "field 'mTaskNumTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Clearing target first makes any later call fail here instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameIv = null;
    target.mCheckinIv = null;
    target.mSearchIv = null;
    target.mTabSl = null;
    target.mPagerVpr = null;
    target.mStatusBarView = null;
    target.mLikeRv = null;
    target.mButtonCl = null;
    target.mTaskNumTv = null;

    // The anonymous listeners capture the fragment, so they are removed before the view references
    // are dropped.
    gameView.setOnClickListener(null);
    gameView = null;
    checkinView.setOnClickListener(null);
    checkinView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
