/*
 * Binds the dialog_guest_room_info layout and exposes ten of the views it finds as fields. bind
 * checks fourteen ids in a fixed order and throws naming the first one that is missing. The icon
 * found under icon_right and three FrameLayouts must be present, but the constructor drops them.
 * Field names do not always match ids, so when changing the layout go by the id used in bind.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class DialogGuestRoomInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivRoomName;

  /**
   * Holds the view with id img_avatar, not an id matching the field's own name.
   */
  @NonNull
  public final AppCompatImageView ivRoomNo;

  @NonNull
  public final AppCompatImageView ivRoomNumber;

  @NonNull
  public final AppCompatImageView ivRoomType;

  @NonNull
  public final LinearLayoutCompat llRoomNo;

  /**
   * Holds the view with id tv_follow.
   */
  @NonNull
  public final AppCompatTextView roomName;

  @NonNull
  public final LinearLayoutCompat row2;

  /**
   * Holds the view with id atvTie5.
   */
  @NonNull
  public final AppCompatTextView roomNo;

  /**
   * Holds the view with id viewstub_stars_rank_extra_text, the same id the guardian price binding
   * requires for its title.
   */
  @NonNull
  public final AppCompatTextView tvRoomName;

  @NonNull
  public final AppCompatTextView tvRoomNumber;

  /**
   * roomNameIcon and the three FrameLayout arguments are accepted but not stored; reaching them
   * later takes a findViewById on getRoot().
   */
  private DialogGuestRoomInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivRoomName, @NonNull AppCompatImageView ivRoomNo,
      @NonNull AppCompatImageView ivRoomNumber, @NonNull AppCompatImageView ivRoomType,
      @NonNull LinearLayoutCompat llRoomNo, @NonNull AppCompatTextView roomName,
      @NonNull AppCompatImageView roomNameIcon, @NonNull LinearLayoutCompat row2,
      @NonNull AppCompatTextView roomNo, @NonNull AppCompatTextView tvRoomName,
      @NonNull FrameLayout firstFrameLayout, @NonNull FrameLayout secondFrameLayout,
      @NonNull FrameLayout thirdFrameLayout, @NonNull AppCompatTextView tvRoomNumber) {
    this.rootView = rootView;
    this.ivRoomName = ivRoomName;
    this.ivRoomNo = ivRoomNo;
    this.ivRoomNumber = ivRoomNumber;
    this.ivRoomType = ivRoomType;
    this.llRoomNo = llRoomNo;
    this.roomName = roomName;
    this.row2 = row2;
    this.roomNo = roomNo;
    this.tvRoomName = tvRoomName;
    this.tvRoomNumber = tvRoomNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuestRoomInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_guest_room_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuestRoomInfoBinding bind(@NonNull View rootView) {
    // Leaving this block early means the view with the current id is missing.
    int id;
    missingId: {
      // Each step overwrites id before its lookup, so when a break happens, id names exactly the
      // view that failed.
      id = R.id.iv_room_name;
      AppCompatImageView ivRoomName = (AppCompatImageView) rootView.findViewById(id);
      if (ivRoomName == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      AppCompatImageView ivRoomNo = (AppCompatImageView) rootView.findViewById(id);
      if (ivRoomNo == null) {
        break missingId;
      }

      id = R.id.iv_room_number;
      AppCompatImageView ivRoomNumber = (AppCompatImageView) rootView.findViewById(id);
      if (ivRoomNumber == null) {
        break missingId;
      }

      id = R.id.iv_room_type;
      AppCompatImageView ivRoomType = (AppCompatImageView) rootView.findViewById(id);
      if (ivRoomType == null) {
        break missingId;
      }

      id = R.id.ll_room_no;
      LinearLayoutCompat llRoomNo = (LinearLayoutCompat) rootView.findViewById(id);
      if (llRoomNo == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      AppCompatTextView roomName = (AppCompatTextView) rootView.findViewById(id);
      if (roomName == null) {
        break missingId;
      }

      // icon_right is also required by the guardian binding, which keeps it as a field; here it
      // must exist, but no field keeps it.
      id = R.id.icon_right;
      AppCompatImageView roomNameIcon = (AppCompatImageView) rootView.findViewById(id);
      if (roomNameIcon == null) {
        break missingId;
      }

      id = R.id.dialog_guest_room_info_row2;
      LinearLayoutCompat row2 = (LinearLayoutCompat) rootView.findViewById(id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.atvTie5;
      AppCompatTextView roomNo = (AppCompatTextView) rootView.findViewById(id);
      if (roomNo == null) {
        break missingId;
      }

      id = R.id.viewstub_stars_rank_extra_text;
      AppCompatTextView tvRoomName = (AppCompatTextView) rootView.findViewById(id);
      if (tvRoomName == null) {
        break missingId;
      }

      // The three FrameLayouts are checked in the order first, second, third; if only the second
      // is missing, the first passes and the message names
      // dialog_guest_room_info_second_frame_layout.
      id = R.id.dialog_guest_room_info_first_frame_layout;
      FrameLayout firstFrameLayout = (FrameLayout) rootView.findViewById(id);
      if (firstFrameLayout == null) {
        break missingId;
      }

      id = R.id.dialog_guest_room_info_second_frame_layout;
      FrameLayout secondFrameLayout = (FrameLayout) rootView.findViewById(id);
      if (secondFrameLayout == null) {
        break missingId;
      }

      id = R.id.dialog_guest_room_info_third_frame_layout;
      FrameLayout thirdFrameLayout = (FrameLayout) rootView.findViewById(id);
      if (thirdFrameLayout == null) {
        break missingId;
      }

      // tv_room_number is checked last, so it is reported only when all thirteen earlier ids were
      // found.
      id = R.id.tv_room_number;
      AppCompatTextView tvRoomNumber = (AppCompatTextView) rootView.findViewById(id);
      if (tvRoomNumber == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly, because several
      // neighbouring parameters share a type and a swap would still compile.
      return new DialogGuestRoomInfoBinding((ConstraintLayout) rootView, ivRoomName, ivRoomNo,
          ivRoomNumber, ivRoomType, llRoomNo, roomName, roomNameIcon, row2, roomNo, tvRoomName,
          firstFrameLayout, secondFrameLayout, thirdFrameLayout, tvRoomNumber);
    }
    // Reached only through a break; id then holds the failed id, and getResourceName gives its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
