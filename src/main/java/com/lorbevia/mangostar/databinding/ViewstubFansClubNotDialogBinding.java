/*
 * Binds viewstub_fans_club_not_dialog: a LinearLayout root with ten required children, namely one
 * image view, two FrameLayouts and seven text views. Both inflate overloads end in bind, which
 * resolves the ten ids in declaration order. The instance is built only when all are present; the
 * first absent one is named in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/viewstub_fans_club_not_dialog.xml: its LinearLayout root and every child view
 * with an id.
 */
public final class ViewstubFansClubNotDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final FrameLayout layoutMembers;

  @NonNull
  public final FrameLayout layoutRank;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvGift;

  @NonNull
  public final AppCompatTextView tvMemberCount;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvRank;

  @NonNull
  public final AppCompatTextView tvRights;

  @NonNull
  public final AppCompatTextView tvValue;

  /**
   * Stores each reference as given and does no null checks itself, relying on bind having resolved
   * every view.
   */
  private ViewstubFansClubNotDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivAvatar, @NonNull FrameLayout layoutMembers,
      @NonNull FrameLayout layoutRank, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvGift, @NonNull AppCompatTextView tvMemberCount,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvRank,
      @NonNull AppCompatTextView tvRights, @NonNull AppCompatTextView tvValue) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.layoutMembers = layoutMembers;
    this.layoutRank = layoutRank;
    this.tvDescription = tvDescription;
    this.tvGift = tvGift;
    this.tvMemberCount = tvMemberCount;
    this.tvName = tvName;
    this.tvRank = tvRank;
    this.tvRights = tvRights;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubFansClubNotDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubFansClubNotDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the layout root, and addView then appends
    // it after the parent's existing children. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.viewstub_fans_club_not_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubFansClubNotDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Eight of these ids are also required by ViewstubFansClubDialogBinding under the same R.id
      // constants; tv_gift and tv_rights are required only here.
      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      // A view with this id that is not a FrameLayout throws ClassCastException on this assignment
      // instead of reaching the null check.
      id = R.id.layout_members;
      FrameLayout layoutMembers = rootView.findViewById(id);
      if (layoutMembers == null) {
        break missingId;
      }

      id = R.id.layout_rank;
      FrameLayout layoutRank = rootView.findViewById(id);
      if (layoutRank == null) {
        break missingId;
      }

      id = R.id.tv_description;
      AppCompatTextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_gift;
      AppCompatTextView tvGift = rootView.findViewById(id);
      if (tvGift == null) {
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

      id = R.id.tv_rank;
      AppCompatTextView tvRank = rootView.findViewById(id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_rights;
      AppCompatTextView tvRights = rootView.findViewById(id);
      if (tvRights == null) {
        break missingId;
      }

      id = R.id.tv_value;
      AppCompatTextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // Arguments go in the constructor's parameter order. Swapping two of the same type, such as
      // tvName and tvRank, would still compile but bind the wrong views.
      return new ViewstubFansClubNotDialogBinding((LinearLayout) rootView, ivAvatar, layoutMembers,
          layoutRank, tvDescription, tvGift, tvMemberCount, tvName, tvRank, tvRights, tvValue);
    }
    // Example: a layout lacking only tv_rights passes nine lookups and leaves id at
    // R.id.tv_rights, so the message ends with :id/tv_rights.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
