/*
 * Binds ProfileSettingPopw's four option views for ButterKnife. The constructor looks up each
 * required view, assigns it to the popup field and attaches a debouncing click listener that
 * forwards to onClick. It keeps each view so unbind can detach the listener and clear the fields
 * afterwards. unbind may run only once; a second call throws.
 */
package com.lorbevia.mangostar.ui.live.popw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class ProfileSettingPopw_ViewBinding implements Unbinder {
  private ProfileSettingPopw target;

  private View adminView;
  private View forbidView;
  private View kickView;
  private View blackView;


  @UiThread
  public ProfileSettingPopw_ViewBinding(ProfileSettingPopw target, View view) {
    this.target = target;

    // findRequiredView throws if the id is missing from the layout; the description names the
    // field and method for that error message.
    View view1 = Utils.findRequiredView(view, R.id.admin, "field 'mAdminTv' and method 'onClick'");
    target.mAdminTv = Utils.castView(view1, R.id.admin, "field 'mAdminTv'", AppCompatTextView.class);
    adminView = view1;
    // The debouncing listener ignores further taps until the current click has been handled on the
    // main thread, so one tap cannot send two requests.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.forbid, "field 'mForbidTv' and method 'onClick'");
    target.mForbidTv = Utils.castView(view2, R.id.forbid, "field 'mForbidTv'", AppCompatTextView.class);
    forbidView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.kick, "field 'mKickTv' and method 'onClick'");
    target.mKickTv = Utils.castView(view3, R.id.kick, "field 'mKickTv'", AppCompatTextView.class);
    kickView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    View view4 = Utils.findRequiredView(view, R.id.black, "field 'mBlackTv' and method 'onClick'");
    target.mBlackTv = Utils.castView(view4, R.id.black, "field 'mBlackTv'", AppCompatTextView.class);
    this.blackView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileSettingPopw target = this.target;
    // target is nulled on the first unbind, so this check makes any second call fail instead of
    // clearing things twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

      target.mAdminTv = null;
      target.mForbidTv = null;
      target.mKickTv = null;
      target.mBlackTv = null;

      // Detaching the listeners drops the anonymous classes that still reference the popup through
      // target.
      adminView.setOnClickListener(null);
    adminView = null;
      forbidView.setOnClickListener(null);
    forbidView = null;
      kickView.setOnClickListener(null);
    kickView = null;
      blackView.setOnClickListener(null);
    blackView = null;
  }
}
