/*
 * Binds viewstub_fans_club_dialog, a LinearLayout root holding fifteen required views: two image
 * views, four FrameLayouts, one ViewStub and eight text views. bind resolves them in declaration
 * order and creates the instance only once every lookup succeeds, so a caller never sees a partly
 * filled binding. The ViewStub field refers to the stub itself, not to whatever it later inflates.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/viewstub_fans_club_dialog.xml: its LinearLayout root and every child view with
 * an id.
 */
public final class ViewstubFansClubDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivUserHead;

  @NonNull
  public final FrameLayout layoutMemberInfo;

  @NonNull
  public final FrameLayout layoutMembers;

  @NonNull
  public final FrameLayout layoutNextLevel;

  @NonNull
  public final FrameLayout layoutRank;

  /**
   * After taskStub.inflate() the stub removes itself from the tree and this reference stays
   * detached. The inflated view must therefore be taken from inflate()'s return value, and a
   * second inflate() on this reference fails.
   */
  @NonNull
  public final ViewStub taskStub;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvMaxLevel;

  @NonNull
  public final AppCompatTextView tvMemberCount;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvNameplate;

  @NonNull
  public final AppCompatTextView tvNextLevelExp;

  @NonNull
  public final AppCompatTextView tvRank;

  @NonNull
  public final AppCompatTextView tvValue;

  /**
   * Parameters follow the field order and are stored unchanged; bind is the only caller of this
   * private constructor.
   */
  private ViewstubFansClubDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatImageView ivUserHead,
      @NonNull FrameLayout layoutMemberInfo, @NonNull FrameLayout layoutMembers,
      @NonNull FrameLayout layoutNextLevel, @NonNull FrameLayout layoutRank,
      @NonNull ViewStub taskStub, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvMaxLevel, @NonNull AppCompatTextView tvMemberCount,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvNameplate,
      @NonNull AppCompatTextView tvNextLevelExp, @NonNull AppCompatTextView tvRank,
      @NonNull AppCompatTextView tvValue) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivUserHead = ivUserHead;
    this.layoutMemberInfo = layoutMemberInfo;
    this.layoutMembers = layoutMembers;
    this.layoutNextLevel = layoutNextLevel;
    this.layoutRank = layoutRank;
    this.taskStub = taskStub;
    this.tvDescription = tvDescription;
    this.tvMaxLevel = tvMaxLevel;
    this.tvMemberCount = tvMemberCount;
    this.tvName = tvName;
    this.tvNameplate = tvNameplate;
    this.tvNextLevelExp = tvNextLevelExp;
    this.tvRank = tvRank;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubFansClubDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubFansClubDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params unless attachToParent is true; a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.viewstub_fans_club_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubFansClubDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Fifteen lookups share one id variable. Whichever fails first is the one reported, so when
    // several are missing only the earliest in this order is named.
    missingId: {
      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_user_head;
      // iv_avatar is also required by ViewstubFansClubNotDialogBinding under the same R.id
      // constant, while iv_user_head is required only here.
      AppCompatImageView ivUserHead = rootView.findViewById(id);
      if (ivUserHead == null) {
        break missingId;
      }

      id = R.id.layout_member_info;
      FrameLayout layoutMemberInfo = rootView.findViewById(id);
      if (layoutMemberInfo == null) {
        break missingId;
      }

      id = R.id.layout_members;
      FrameLayout layoutMembers = rootView.findViewById(id);
      if (layoutMembers == null) {
        break missingId;
      }

      id = R.id.layout_next_level;
      FrameLayout layoutNextLevel = rootView.findViewById(id);
      if (layoutNextLevel == null) {
        break missingId;
      }

      id = R.id.layout_rank;
      FrameLayout layoutRank = rootView.findViewById(id);
      if (layoutRank == null) {
        break missingId;
      }

      id = R.id.task_stub;
      // Once the stub has been inflated it is no longer in the tree. Calling bind again on the
      // same root then throws here, unless the inflated view carries the id task_stub.
      ViewStub taskStub = rootView.findViewById(id);
      if (taskStub == null) {
        break missingId;
      }

      id = R.id.tv_description;
      AppCompatTextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_max_level;
      AppCompatTextView tvMaxLevel = rootView.findViewById(id);
      if (tvMaxLevel == null) {
        break missingId;
      }

      id = R.id.tv_member_count;
      AppCompatTextView tvMemberCount = rootView.findViewById(id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_nameplate;
      AppCompatTextView tvNameplate = rootView.findViewById(id);
      if (tvNameplate == null) {
        break missingId;
      }

      id = R.id.tv_next_level_exp;
      AppCompatTextView tvNextLevelExp = rootView.findViewById(id);
      if (tvNextLevelExp == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      AppCompatTextView tvRank = rootView.findViewById(id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_value;
      AppCompatTextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // All fifteen references are captured at once. A root that is not a LinearLayout throws
      // ClassCastException here, after every lookup has passed.
      return new ViewstubFansClubDialogBinding((LinearLayout) rootView, ivAvatar, ivUserHead,
          layoutMemberInfo, layoutMembers, layoutNextLevel, layoutRank, taskStub, tvDescription,
          tvMaxLevel, tvMemberCount, tvName, tvNameplate, tvNextLevelExp, tvRank, tvValue);
    }
    // Example: if tv_rank is absent but all earlier views exist, id holds R.id.tv_rank and the
    // message ends with :id/tv_rank.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
