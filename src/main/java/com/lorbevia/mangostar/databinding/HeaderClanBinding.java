/*
 * Holds typed references to the sixteen id-bearing children of the header_clan layout and to its
 * LinearLayout root. Both inflate overloads build the tree and call bind. bind searches the tree
 * once per id in a fixed order and stops at the first id that is not found. On success every
 * reference goes through the private constructor into a final field, and a missing id becomes an
 * exception carrying its resource name.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/header_clan.xml: its LinearLayout root and every child view with an id.
 */
public final class HeaderClanBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivNameplateBg;

  @NonNull
  public final AppCompatImageView ivNameplateIcon;

  /**
   * Typed FrameLayout, so the generic findViewById in bind casts to FrameLayout at the assignment;
   * a view of another class under layout_rank or layout_task throws ClassCastException there
   * instead of being reported as missing.
   */
  @NonNull
  public final FrameLayout layoutRank;

  @NonNull
  public final FrameLayout layoutTask;

  /**
   * This class sets no adapter or layout manager on rvTasks or rvTopMembers; it only holds the
   * references.
   */
  @NonNull
  public final RecyclerView rvTasks;

  @NonNull
  public final RecyclerView rvTopMembers;

  @NonNull
  public final AppCompatTextView tvAnnouncement;

  @NonNull
  public final AppCompatTextView tvClanId;

  @NonNull
  public final AppCompatTextView tvClanName;

  @NonNull
  public final AppCompatTextView tvMemberCount;

  @NonNull
  public final AppCompatTextView tvNameplate;

  @NonNull
  public final AppCompatTextView tvTaskProgress;

  @NonNull
  public final AppCompatTextView tvTodayPower;

  @NonNull
  public final AppCompatTextView tvTotalCount;

  @NonNull
  public final AppCompatTextView tvWeekCount;

  @NonNull
  public final AppCompatTextView tvWeekRank;

  /**
   * The parameter order must match the argument order in bind. Ten of the parameters are
   * AppCompatTextView, so swapping two of them would still compile but would bind each field to
   * the other's view.
   */
  private HeaderClanBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivNameplateBg, @NonNull AppCompatImageView ivNameplateIcon,
      @NonNull FrameLayout layoutRank, @NonNull FrameLayout layoutTask,
      @NonNull RecyclerView rvTasks, @NonNull RecyclerView rvTopMembers,
      @NonNull AppCompatTextView tvAnnouncement, @NonNull AppCompatTextView tvClanId,
      @NonNull AppCompatTextView tvClanName, @NonNull AppCompatTextView tvMemberCount,
      @NonNull AppCompatTextView tvNameplate, @NonNull AppCompatTextView tvTaskProgress,
      @NonNull AppCompatTextView tvTodayPower, @NonNull AppCompatTextView tvTotalCount,
      @NonNull AppCompatTextView tvWeekCount, @NonNull AppCompatTextView tvWeekRank) {
    this.rootView = rootView;
    this.ivNameplateBg = ivNameplateBg;
    this.ivNameplateIcon = ivNameplateIcon;
    this.layoutRank = layoutRank;
    this.layoutTask = layoutTask;
    this.rvTasks = rvTasks;
    this.rvTopMembers = rvTopMembers;
    this.tvAnnouncement = tvAnnouncement;
    this.tvClanId = tvClanId;
    this.tvClanName = tvClanName;
    this.tvMemberCount = tvMemberCount;
    this.tvNameplate = tvNameplate;
    this.tvTaskProgress = tvTaskProgress;
    this.tvTodayPower = tvTodayPower;
    this.tvTotalCount = tvTotalCount;
    this.tvWeekCount = tvWeekCount;
    this.tvWeekRank = tvWeekRank;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderClanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderClanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, serves only for the root's LayoutParams; attaching happens in the
    // next step, so the binding is what is returned.
    View root = inflater.inflate(R.layout.header_clan, parent, false);
    // A true flag with a null parent fails at addView, so a parent must come with it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderClanBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The lookups run in field order. If tv_clan_id is missing, the first seven succeed, the
    // eighth breaks out with id equal to R.id.tv_clan_id, and the eight after it never run. A
    // second absent id further down therefore goes unreported until the first one is present.
    missingId: {
      id = R.id.iv_nameplate_bg;
      AppCompatImageView ivNameplateBg = rootView.findViewById(id);
      if (ivNameplateBg == null) {
        break missingId;
      }

      id = R.id.iv_nameplate_icon;
      AppCompatImageView ivNameplateIcon = rootView.findViewById(id);
      if (ivNameplateIcon == null) {
        break missingId;
      }

      id = R.id.layout_rank;
      FrameLayout layoutRank = rootView.findViewById(id);
      if (layoutRank == null) {
        break missingId;
      }

      id = R.id.layout_task;
      FrameLayout layoutTask = rootView.findViewById(id);
      if (layoutTask == null) {
        break missingId;
      }

      id = R.id.rv_tasks;
      RecyclerView rvTasks = rootView.findViewById(id);
      if (rvTasks == null) {
        break missingId;
      }

      id = R.id.rv_top_members;
      RecyclerView rvTopMembers = rootView.findViewById(id);
      if (rvTopMembers == null) {
        break missingId;
      }

      id = R.id.tv_announcement;
      AppCompatTextView tvAnnouncement = rootView.findViewById(id);
      if (tvAnnouncement == null) {
        break missingId;
      }

      id = R.id.tv_clan_id;
      AppCompatTextView tvClanId = rootView.findViewById(id);
      if (tvClanId == null) {
        break missingId;
      }

      id = R.id.tv_clan_name;
      AppCompatTextView tvClanName = rootView.findViewById(id);
      if (tvClanName == null) {
        break missingId;
      }

      id = R.id.tv_member_count;
      AppCompatTextView tvMemberCount = rootView.findViewById(id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.tv_nameplate;
      AppCompatTextView tvNameplate = rootView.findViewById(id);
      if (tvNameplate == null) {
        break missingId;
      }

      id = R.id.tv_task_progress;
      AppCompatTextView tvTaskProgress = rootView.findViewById(id);
      if (tvTaskProgress == null) {
        break missingId;
      }

      id = R.id.tv_today_power;
      AppCompatTextView tvTodayPower = rootView.findViewById(id);
      if (tvTodayPower == null) {
        break missingId;
      }

      id = R.id.tv_total_count;
      AppCompatTextView tvTotalCount = rootView.findViewById(id);
      if (tvTotalCount == null) {
        break missingId;
      }

      id = R.id.tv_week_count;
      AppCompatTextView tvWeekCount = rootView.findViewById(id);
      if (tvWeekCount == null) {
        break missingId;
      }

      id = R.id.tv_week_rank;
      AppCompatTextView tvWeekRank = rootView.findViewById(id);
      if (tvWeekRank == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other root class fails here
      // after all sixteen lookups have passed.
      return new HeaderClanBinding((LinearLayout) rootView, ivNameplateBg, ivNameplateIcon,
          layoutRank, layoutTask, rvTasks, rvTopMembers, tvAnnouncement, tvClanId, tvClanName,
          tvMemberCount, tvNameplate, tvTaskProgress, tvTodayPower, tvTotalCount, tvWeekCount,
          tvWeekRank);
    }
    // id still holds the value from the failed step, and getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
