/*
 * ButterKnife binder that connects the activity's layout views to its fields and click handler.
 * The constructor looks up each required view by id, casts it and stores it in the target. It also
 * gives five views a debouncing listener that forwards every click to onViewClick. The clicked
 * views are kept here too, so unbind can detach their listeners, null the target's fields and then
 * refuse a second call.
 */
package com.lorbevia.mangostar.ui.login.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class FillProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FillProfileActivity target;

  /**
   * Kept only so unbind can remove the click listener. return_tv and country_select_ll have no
   * activity field, so these references are the only ones held to them.
   */
  private View avatarView;

  private View birthdayView;

  private View nextView;

  private View returnView;

  private View countrySelectView;

  @UiThread
  public FillProfileActivity_ViewBinding(final FillProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if source lacks the id, and castView then
    // checks the view's type.
    view = Utils.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv' and method 'onViewClick'");
    target.mAvatarIv = Utils.castView(view, R.id.avatar_iv, "field 'mAvatarIv'", AppCompatImageView.class);
    avatarView = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mGenderRg = Utils.findRequiredViewAsType(source, R.id.gender_rg, "field 'mGenderRg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.birthday_tv, "field 'mBirthdayTv' and method 'onViewClick'");
    target.mBirthdayTv = Utils.castView(view, R.id.birthday_tv, "field 'mBirthdayTv'", AppCompatTextView.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mCountryTv = Utils.findRequiredViewAsType(source, R.id.country_tv, "field 'mCountryTv'", AppCompatTextView.class);
    target.mCountryIv = Utils.findRequiredViewAsType(source, R.id.country_iv, "field 'mCountryIv'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.next_tv, "field 'mNextTv' and method 'onViewClick'");
    target.mNextTv = Utils.castView(view, R.id.next_tv, "field 'mNextTv'", AppCompatTextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mMaleBtn = Utils.findRequiredViewAsType(source, R.id.male_btn, "field 'mMaleBtn'", RadioButton.class);
    target.mFemaleBtn = Utils.findRequiredViewAsType(source, R.id.female_btn, "field 'mFemaleBtn'", RadioButton.class);
    target.mInviteCodeTv = Utils.findRequiredViewAsType(source, R.id.invite_code_tv, "field 'mInviteCodeTv'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.return_tv, "method 'onViewClick'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.country_select_ll, "method 'onViewClick'");
    countrySelectView = view;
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
    FillProfileActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mGenderRg = null;
    target.mBirthdayTv = null;
    target.mCountryTv = null;
    target.mCountryIv = null;
    target.mNextTv = null;
    target.mMaleBtn = null;
    target.mFemaleBtn = null;
    target.mInviteCodeTv = null;

    // Removing the listeners drops their references to the activity.
    avatarView.setOnClickListener(null);
    avatarView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    returnView.setOnClickListener(null);
    returnView = null;
    countrySelectView.setOnClickListener(null);
    countrySelectView = null;
  }
}
