/*
 * Maps layout activity_family_preview onto one object: four image views and four text views held
 * as final fields, plus the LinearLayout root. The two inflate overloads create the view tree and
 * pass it to bind, and bind can also wrap a tree inflated by other means. bind resolves the eight
 * ids under the root in a fixed order and constructs the binding only if none comes back null, so
 * no field is null. If one is missing, a NullPointerException with that id's resource name is
 * thrown instead.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/activity_family_preview.xml: its LinearLayout root and every child view with
 * an id.
 */
public final class ActivityFamilyPreviewBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView civAvatar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivNameplate;

  @NonNull
  public final AppCompatImageView ivNameplateIcon;

  @NonNull
  public final AppCompatTextView tvCreateCount;

  @NonNull
  public final AppCompatTextView tvFamilyMedal;

  @NonNull
  public final AppCompatTextView tvFamilyName;

  @NonNull
  public final AppCompatTextView tvFamilyProfile;

  private ActivityFamilyPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView civAvatar, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivNameplate, @NonNull AppCompatImageView ivNameplateIcon,
      @NonNull AppCompatTextView tvCreateCount, @NonNull AppCompatTextView tvFamilyMedal,
      @NonNull AppCompatTextView tvFamilyName, @NonNull AppCompatTextView tvFamilyProfile) {
    this.rootView = rootView;
    this.civAvatar = civAvatar;
    this.ivBack = ivBack;
    this.ivNameplate = ivNameplate;
    this.ivNameplateIcon = ivNameplateIcon;
    this.tvCreateCount = tvCreateCount;
    this.tvFamilyMedal = tvFamilyMedal;
    this.tvFamilyName = tvFamilyName;
    this.tvFamilyProfile = tvFamilyProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_family_preview, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; parent must then be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyPreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The labeled block lets each failed check use break instead of its own throw, so the single
    // throw below handles all eight ids. Order matters: civ_avatar is checked first and
    // tv_family_profile last.
    missingId: {
      id = R.id.civ_avatar;
      AppCompatImageView civAvatar = rootView.findViewById(id);
      if (civAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_nameplate;
      AppCompatImageView ivNameplate = rootView.findViewById(id);
      if (ivNameplate == null) {
        break missingId;
      }

      id = R.id.iv_nameplate_icon;
      AppCompatImageView ivNameplateIcon = rootView.findViewById(id);
      if (ivNameplateIcon == null) {
        break missingId;
      }

      id = R.id.tv_create_count;
      AppCompatTextView tvCreateCount = rootView.findViewById(id);
      if (tvCreateCount == null) {
        break missingId;
      }

      id = R.id.tv_family_medal;
      AppCompatTextView tvFamilyMedal = rootView.findViewById(id);
      if (tvFamilyMedal == null) {
        break missingId;
      }

      id = R.id.tv_family_name;
      AppCompatTextView tvFamilyName = rootView.findViewById(id);
      if (tvFamilyName == null) {
        break missingId;
      }

      id = R.id.tv_family_profile;
      AppCompatTextView tvFamilyProfile = rootView.findViewById(id);
      if (tvFamilyProfile == null) {
        break missingId;
      }

      // By here all eight references are non-null; the cast to LinearLayout fails with
      // ClassCastException if the given root is of another type.
      return new ActivityFamilyPreviewBinding((LinearLayout) rootView, civAvatar, ivBack,
          ivNameplate, ivNameplateIcon, tvCreateCount, tvFamilyMedal, tvFamilyName,
          tvFamilyProfile);
    }
    // Example: civ_avatar, iv_back and iv_nameplate found but iv_nameplate_icon absent leaves id
    // at R.id.iv_nameplate_icon, which is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
