/*
 * Connects SplashActivity's banner image and countdown label to the layout and routes clicks on
 * both to onClick, which tells them apart by view id. The constructor throws if either view is
 * missing or of the wrong type. unbind clears the fields and listeners and throws if called twice.
 */
package com.lorbevia.mangostar.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View bannerView;

  private View countdownView;

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // Each view is looked up once and serves as both a field and a click target. The debouncing
    // listener ignores rapid repeat taps, so a double tap reaches onClick once.
    view = Utils.findRequiredView(source, R.id.iv_banner, "field 'mBannerIv' and method 'onClick'");
    target.mBannerIv = Utils.castView(view, R.id.iv_banner, "field 'mBannerIv'", AppCompatImageView.class);
    bannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_countdown, "field 'mCountdownTv' and method 'onClick'");
    target.mCountdownTv = Utils.castView(view, R.id.tv_countdown, "field 'mCountdownTv'", AppCompatTextView.class);
    countdownView = view;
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
    SplashActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerIv = null;
    target.mCountdownTv = null;

    // Clearing the listeners drops their references to the activity.
    bannerView.setOnClickListener(null);
    bannerView = null;
    countdownView.setOnClickListener(null);
    countdownView = null;
  }
}
