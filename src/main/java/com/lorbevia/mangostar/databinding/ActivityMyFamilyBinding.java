/*
 * Builds the view tree of activity_my_family and exposes its LinearLayout root plus eleven
 * children: four image views, a MsgView, three ViewStubs and three text views. Both inflate
 * overloads end in bind, which resolves the ids in declaration order and throws a
 * NullPointerException naming the first unresolved one. So the private constructor only sees
 * non-null views. Because the three stubs are looked up by their own ids, bind is meant for a tree
 * where none of them has been inflated yet.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.flyco.tablayout.widget.MsgView;
import com.lorbevia.mangostar.R;

/**
 * Binding for layout/activity_my_family.xml: its LinearLayout root and every child view with an id.
 */
public final class ActivityMyFamilyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageFamilyAvatar;

  @NonNull
  public final AppCompatImageView ivApply;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivOptions;

  @NonNull
  public final MsgView msgApplyCount;

  /**
   * A ViewStub removes itself from the tree when inflated, so this reference keeps pointing at the
   * stub, not at the layout it brings in.
   */
  @NonNull
  public final ViewStub stubClanInfo;

  @NonNull
  public final ViewStub stubNetError;

  @NonNull
  public final ViewStub stubNoClan;

  @NonNull
  public final AppCompatTextView tvJoin;

  @NonNull
  public final AppCompatTextView tvRules;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Eleven positional arguments, several of the same type, so an order slip between, say, tvJoin
   * and tvRules would compile and bind the wrong views.
   */
  private ActivityMyFamilyBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageFamilyAvatar, @NonNull AppCompatImageView ivApply,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivOptions,
      @NonNull MsgView msgApplyCount, @NonNull ViewStub stubClanInfo,
      @NonNull ViewStub stubNetError, @NonNull ViewStub stubNoClan,
      @NonNull AppCompatTextView tvJoin, @NonNull AppCompatTextView tvRules,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.imageFamilyAvatar = imageFamilyAvatar;
    this.ivApply = ivApply;
    this.ivBack = ivBack;
    this.ivOptions = ivOptions;
    this.msgApplyCount = msgApplyCount;
    this.stubClanInfo = stubClanInfo;
    this.stubNetError = stubNetError;
    this.stubNoClan = stubNoClan;
    this.tvJoin = tvJoin;
    this.tvRules = tvRules;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent without attaching, yielding a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so attaching is decided by attachToParent alone; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_my_family, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyFamilyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // id is updated before each lookup, so when a check breaks out it still holds the id that
      // was missing.
      id = R.id.image_family_avatar;
      AppCompatImageView imageFamilyAvatar = rootView.findViewById(id);
      if (imageFamilyAvatar == null) {
        break missingId;
      }

      id = R.id.iv_apply;
      AppCompatImageView ivApply = rootView.findViewById(id);
      if (ivApply == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_options;
      AppCompatImageView ivOptions = rootView.findViewById(id);
      if (ivOptions == null) {
        break missingId;
      }

      id = R.id.msg_apply_count;
      MsgView msgApplyCount = rootView.findViewById(id);
      if (msgApplyCount == null) {
        break missingId;
      }

      // The three stub checks fail once a stub has been inflated, since the stub leaves the tree,
      // unless its inflated view reuses the same id.
      id = R.id.stub_clan_info;
      ViewStub stubClanInfo = rootView.findViewById(id);
      if (stubClanInfo == null) {
        break missingId;
      }

      id = R.id.stub_net_error;
      ViewStub stubNetError = rootView.findViewById(id);
      if (stubNetError == null) {
        break missingId;
      }

      id = R.id.stub_no_clan;
      ViewStub stubNoClan = rootView.findViewById(id);
      if (stubNoClan == null) {
        break missingId;
      }

      id = R.id.tv_join;
      AppCompatTextView tvJoin = rootView.findViewById(id);
      if (tvJoin == null) {
        break missingId;
      }

      id = R.id.tv_rules;
      AppCompatTextView tvRules = rootView.findViewById(id);
      if (tvRules == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout.
      return new ActivityMyFamilyBinding((LinearLayout) rootView, imageFamilyAvatar, ivApply,
          ivBack, ivOptions, msgApplyCount, stubClanInfo, stubNetError, stubNoClan, tvJoin, tvRules,
          tvTitle);
    }
    // getResourceName gives the package:type/entry form. With the first ten ids found and tv_title
    // absent, the message ends in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
