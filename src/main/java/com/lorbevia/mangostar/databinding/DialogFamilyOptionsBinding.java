/*
 * Gives typed references to the views of the family options dialog: five item_ text views, one
 * editable item_edit field, and three tv_ text views. inflate builds the layout and passes its
 * root to bind, which finds each id in turn and builds the binding. The private constructor is
 * reached only through bind, after each view has passed its null check, so every field of a
 * returned binding is non-null.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/dialog_family_options.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class DialogFamilyOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView itemApprove;

  @NonNull
  public final AppCompatTextView itemDismiss;

  /**
   * The only editable view; its type differs from its item_ siblings, so the lookup for item_edit
   * in bind must keep the type AppCompatEditText.
   */
  @NonNull
  public final AppCompatEditText itemEdit;

  @NonNull
  public final AppCompatTextView itemPost;

  @NonNull
  public final AppCompatTextView itemQuit;

  @NonNull
  public final AppCompatTextView itemTransfer;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvFamilyMemberDismiss;

  @NonNull
  public final AppCompatTextView tvFamilyTransferOwner;

  /**
   * Eight of the nine view parameters are AppCompatTextView, so swapped arguments would still
   * compile. Keep this order matched to the call in bind.
   */
  private DialogFamilyOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView itemApprove, @NonNull AppCompatTextView itemDismiss,
      @NonNull AppCompatEditText itemEdit, @NonNull AppCompatTextView itemPost,
      @NonNull AppCompatTextView itemQuit, @NonNull AppCompatTextView itemTransfer,
      @NonNull AppCompatTextView tvCancel, @NonNull AppCompatTextView tvFamilyMemberDismiss,
      @NonNull AppCompatTextView tvFamilyTransferOwner) {
    this.rootView = rootView;
    this.itemApprove = itemApprove;
    this.itemDismiss = itemDismiss;
    this.itemEdit = itemEdit;
    this.itemPost = itemPost;
    this.itemQuit = itemQuit;
    this.itemTransfer = itemTransfer;
    this.tvCancel = tvCancel;
    this.tvFamilyMemberDismiss = tvFamilyMemberDismiss;
    this.tvFamilyTransferOwner = tvFamilyTransferOwner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFamilyOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no LayoutParams until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFamilyOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root, not the parent. With true,
    // bind would search the parent instead.
    View root = inflater.inflate(R.layout.dialog_family_options, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFamilyOptionsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break jumps to the throw with id set to the failed lookup. The order runs from
    // item_approve to tv_family_transfer_owner, so if item_quit and tv_cancel are both missing,
    // item_quit is named.
    missingId: {
      id = R.id.item_approve;
      AppCompatTextView itemApprove = rootView.findViewById(id);
      if (itemApprove == null) {
        break missingId;
      }

      id = R.id.item_dismiss;
      AppCompatTextView itemDismiss = rootView.findViewById(id);
      if (itemDismiss == null) {
        break missingId;
      }

      id = R.id.item_edit;
      // The generic findViewById casts on assignment, so a view with this id that is not an
      // AppCompatEditText throws ClassCastException here.
      AppCompatEditText itemEdit = rootView.findViewById(id);
      if (itemEdit == null) {
        break missingId;
      }

      id = R.id.item_post;
      AppCompatTextView itemPost = rootView.findViewById(id);
      if (itemPost == null) {
        break missingId;
      }

      id = R.id.item_quit;
      AppCompatTextView itemQuit = rootView.findViewById(id);
      if (itemQuit == null) {
        break missingId;
      }

      id = R.id.item_transfer;
      AppCompatTextView itemTransfer = rootView.findViewById(id);
      if (itemTransfer == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_family_member_dismiss;
      AppCompatTextView tvFamilyMemberDismiss = rootView.findViewById(id);
      if (tvFamilyMemberDismiss == null) {
        break missingId;
      }

      id = R.id.tv_family_transfer_owner;
      AppCompatTextView tvFamilyTransferOwner = rootView.findViewById(id);
      if (tvFamilyTransferOwner == null) {
        break missingId;
      }

      // All nine lookups have succeeded by here; the cast requires the layout's root to be a
      // LinearLayout.
      return new DialogFamilyOptionsBinding((LinearLayout) rootView, itemApprove, itemDismiss,
          itemEdit, itemPost, itemQuit, itemTransfer, tvCancel, tvFamilyMemberDismiss,
          tvFamilyTransferOwner);
    }
    // Turns the failed integer id into its resource name so the exception message says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
