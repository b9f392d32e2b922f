/*
 * Binds the item_fans_club_member_rank layout, holding its LinearLayout root, one image view and
 * four text views. The inflate overloads create the tree and call bind. bind finds each child by
 * id in a fixed order, throws naming the first missing one, and otherwise stores every reference
 * in a final field through the private constructor.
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
 * Binding for layout/item_fans_club_member_rank.xml: its LinearLayout root and every child view
 * with an id.
 */
public final class ItemFansClubMemberRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivHead;

  @NonNull
  public final AppCompatTextView tvApply;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvNameplate;

  @NonNull
  public final AppCompatTextView tvValue;

  /**
   * Four parameters are AppCompatTextView, so the order here and in bind's constructor call is
   * what pairs each field with its id.
   */
  private ItemFansClubMemberRankBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivHead, @NonNull AppCompatTextView tvApply,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvNameplate,
      @NonNull AppCompatTextView tvValue) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.tvApply = tvApply;
    this.tvName = tvName;
    this.tvNameplate = tvNameplate;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFansClubMemberRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFansClubMemberRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if present, is used only for the root's LayoutParams; attachment is left to the
    // next step so the binding is returned.
    View root = inflater.inflate(R.layout.item_fans_club_member_rank, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFansClubMemberRankBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // If tv_nameplate is absent, iv_head, tv_apply and tv_name are found first, the fourth lookup
    // breaks out with id equal to R.id.tv_nameplate, and tv_value is never searched.
    missingId: {
      id = R.id.iv_head;
      AppCompatImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_apply;
      AppCompatTextView tvApply = rootView.findViewById(id);
      if (tvApply == null) {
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

      id = R.id.tv_value;
      AppCompatTextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ItemFansClubMemberRankBinding((LinearLayout) rootView, ivHead, tvApply, tvName,
          tvNameplate, tvValue);
    }
    // id still holds the failing lookup's value, shown by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
