/*
 * Exposes the views of layout activity_family_edit as one object: three edit texts, two image
 * views and three text views under a LinearLayout root. inflate builds the tree and delegates to
 * bind, which resolves all eight ids beneath the root before the private constructor runs. Because
 * bind is the only caller of that constructor, a binding exists only for a tree that contains
 * every required view. Otherwise bind throws, naming the first id it could not find in its lookup
 * order.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/activity_family_edit.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class ActivityFamilyEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etMedal;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatEditText etProfile;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatTextView tvPreview;

  @NonNull
  public final AppCompatTextView tvSubmit;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so bind's checks cannot be skipped; it only copies the references it is given.
   */
  private ActivityFamilyEditBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etMedal, @NonNull AppCompatEditText etName,
      @NonNull AppCompatEditText etProfile, @NonNull AppCompatImageView ivAvatar,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatTextView tvPreview,
      @NonNull AppCompatTextView tvSubmit, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.etMedal = etMedal;
    this.etName = etName;
    this.etProfile = etProfile;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.tvPreview = tvPreview;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller decides where getRoot
    // ends up.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_family_edit, parent, false);
    // Attaching happens here rather than through the inflater so that bind still receives the
    // layout's root; a true flag with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyEditBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Lookups run in field-name order, et_medal first and tv_title last, so when several views are
    // absent only the earliest in that order is reported.
    missingId: {
      id = R.id.et_medal;
      AppCompatEditText etMedal = rootView.findViewById(id);
      if (etMedal == null) {
        break missingId;
      }

      id = R.id.et_name;
      AppCompatEditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_profile;
      AppCompatEditText etProfile = rootView.findViewById(id);
      if (etProfile == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AppCompatImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      AppCompatTextView tvPreview = rootView.findViewById(id);
      if (tvPreview == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      AppCompatTextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view; the cast to LinearLayout assumes the
      // layout's root is of that type.
      return new ActivityFamilyEditBinding((LinearLayout) rootView, etMedal, etName, etProfile,
          ivAvatar, ivBack, tvPreview, tvSubmit, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
