/*
 * Binds the dialog_room_info layout: one gift image view and two ViewStub placeholders under a
 * ConstraintLayout root. inflate creates the tree and passes its root to bind, which throws a
 * NullPointerException naming the first of the three ids it cannot find.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class DialogRoomInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivGift;

  /**
   * The stubs are exposed unexpanded; after a ViewStub inflates, it is replaced in the tree, so
   * these fields keep pointing at the stub object, not at its content.
   */
  @NonNull
  public final ViewStub messageStub;

  @NonNull
  public final ViewStub listStub;

  private DialogRoomInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivGift, @NonNull ViewStub messageStub,
      @NonNull ViewStub listStub) {
    this.rootView = rootView;
    this.ivGift = ivGift;
    this.messageStub = messageStub;
    this.listStub = listStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_room_info, parent, false);
    // A true attachToParent needs a non-null parent; inflation itself never attaches, so bind
    // receives the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named.
    int id;
    missingId: {
      id = R.id.iv_gift;
      AppCompatImageView ivGift = rootView.findViewById(id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.message_stub;
      // A stub that has already inflated is no longer in the tree, so binding such a root fails
      // here unless another view carries this id.
      ViewStub messageStub = rootView.findViewById(id);
      if (messageStub == null) {
        break missingId;
      }

      id = R.id.list_stub;
      ViewStub listStub = rootView.findViewById(id);
      if (listStub == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new DialogRoomInfoBinding((ConstraintLayout) rootView, ivGift, messageStub, listStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
