/*
 * Connects MyPkDialog to its layout. The constructor assigns the six view fields from the source
 * view and sends clicks on the rule, record, invite and random-match views to the dialog's
 * onClick, which switches on the view id. The four clickable views are kept in fields so unbind
 * can remove their listeners. Unbind also nulls the dialog's fields and throws if it is called a
 * second time.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class MyPkDialog_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private MyPkDialog target;

  private View ruleView;

  private View recordView;

  private View inviteView;

  private View randomMatchView;

  @UiThread
  public MyPkDialog_ViewBinding(MyPkDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so every listed id
    // must exist in the dialog's layout.
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
    target.mTimesTv = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'mTimesTv'", AppCompatTextView.class);
    target.mWinsTv = Utils.findRequiredViewAsType(source, R.id.tv_wins, "field 'mWinsTv'", AppCompatTextView.class);
    target.mRateTv = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'mRateTv'", AppCompatTextView.class);
    target.mRateTagTv = Utils.findRequiredViewAsType(source, R.id.tv_rate_tag, "field 'mRateTagTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pk_rule, "method 'onClick'");
    ruleView = view;
    // Debounced, so a rapid second tap cannot, for example, open the rule dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pk_record, "method 'onClick'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pk_invite, "method 'onClick'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pk_random_match, "method 'onClick'");
    randomMatchView = view;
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
    // The target is copied to a local and the field is cleared first, so a repeated call hits the
    // exception instead of partly clearing again.
    MyPkDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mUsernameTv = null;
    target.mTimesTv = null;
    target.mWinsTv = null;
    target.mRateTv = null;
    target.mRateTagTv = null;

    // Listeners are removed so the detached views no longer reference the dialog through them.
    ruleView.setOnClickListener(null);
    ruleView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    randomMatchView.setOnClickListener(null);
    randomMatchView = null;
  }
}
