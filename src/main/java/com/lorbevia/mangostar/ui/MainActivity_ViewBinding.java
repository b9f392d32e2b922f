/*
 * Connects MainActivity's icon and background fields and its tab clicks to the inflated layout.
 * The constructor looks up each view by id, assigns it to the matching field, and sends clicks on
 * five views to onViewClick; unbind reverses all of this. A missing view, or one of the wrong
 * type, makes the constructor throw with the quoted field or method description. Fields are usable
 * only after the constructor runs, and unbind may be called once.
 */
package com.lorbevia.mangostar.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.lorbevia.mangostar.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as released.
   */
  private MainActivity target;

  /**
   * The click views are kept only so unbind can remove their listeners.
   */
  private View meView;

  private View homeView;

  private View exploreView;

  private View liveView;

  private View msgView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mHomeIv = Utils.findRequiredViewAsType(source, R.id.live_home_iv, "field 'mHomeIv'", SVGAImageView.class);
    target.mExploreIv = Utils.findRequiredViewAsType(source, R.id.live_explore_iv, "field 'mExploreIv'", SVGAImageView.class);
    target.mMsgIv = Utils.findRequiredViewAsType(source, R.id.live_msg_iv, "field 'mMsgIv'", SVGAImageView.class);
    target.mMeIv = Utils.findRequiredViewAsType(source, R.id.live_me_iv, "field 'mMeIv'", SVGAImageView.class);
    // live_main_iv is both the mLiveIv field and a click target, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.live_main_iv, "field 'mLiveIv' and method 'onViewClick'");
    target.mLiveIv = Utils.castView(view, R.id.live_main_iv, "field 'mLiveIv'", SVGAImageView.class);
    liveView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap calls
    // onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mUnreadCountIv = Utils.findRequiredViewAsType(source, R.id.unread_count_iv, "field 'mUnreadCountIv'", AppCompatImageView.class);
    target.mNoticeIv = Utils.findRequiredViewAsType(source, R.id.notice_iv, "field 'mNoticeIv'", AppCompatImageView.class);
    target.mHeaderBgIv = Utils.findRequiredViewAsType(source, R.id.header_bg_iv, "field 'mHeaderBgIv'", AppCompatImageView.class);
    target.mFooterBgIv = Utils.findRequiredViewAsType(source, R.id.footer_bg_iv, "field 'mFooterBgIv'", AppCompatImageView.class);
    // home_ll, explore_ll, msg_ll and me_ll are bound only for clicks. All of them go to the same
    // onViewClick, which receives the clicked view to tell them apart.
    view = Utils.findRequiredView(source, R.id.home_ll, "method 'onViewClick'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.explore_ll, "method 'onViewClick'");
    exploreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_ll, "method 'onViewClick'");
    msgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_ll, "method 'onViewClick'");
    meView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the layout's views.
    target.mHomeIv = null;
    target.mExploreIv = null;
    target.mMsgIv = null;
    target.mMeIv = null;
    target.mLiveIv = null;
    target.mUnreadCountIv = null;
    target.mNoticeIv = null;
    target.mHeaderBgIv = null;
    target.mFooterBgIv = null;

    // Clearing listeners removes the views' references back to the activity through the click
    // handlers.
    liveView.setOnClickListener(null);
    liveView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    exploreView.setOnClickListener(null);
    exploreView = null;
    msgView.setOnClickListener(null);
    msgView = null;
    meView.setOnClickListener(null);
    meView = null;
  }
}
