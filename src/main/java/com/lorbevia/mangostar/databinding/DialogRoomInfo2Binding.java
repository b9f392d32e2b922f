/*
 * Inflates the dialog_room_info2 layout and keeps direct references to its room controls: image
 * views, LinearLayoutCompat rows, text views and three avatar image views. inflate builds the view
 * tree without attaching it and hands the root to bind. bind looks up each required id in a fixed
 * order. It either builds the binding through the private constructor or throws, naming the first
 * id it could not find. After that, callers read the public fields directly, and getRoot returns
 * the layout root, which must be a ConstraintLayout.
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

public final class DialogRoomInfo2Binding implements ViewBinding {
  /**
   * Top of the inflated tree and the value getRoot returns; bind fills it by casting the view it
   * receives to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivRoomInfo;

  @NonNull
  public final LinearLayoutCompat linRoomClear;

  @NonNull
  public final AppCompatImageView ivRoomClear;

  @NonNull
  public final AppCompatImageView ivZoomIn;

  @NonNull
  public final AppCompatImageView ivMirror;

  @NonNull
  public final LinearLayoutCompat linTimerZone;

  @NonNull
  public final AppCompatImageView ivTimingZone;

  @NonNull
  public final AppCompatTextView tvMicroPhone;

  @NonNull
  public final AppCompatImageView ivVideo;

  @NonNull
  public final LinearLayoutCompat linMirror;

  @NonNull
  public final LinearLayoutCompat linZoomIn;

  @NonNull
  public final AppCompatTextView tvVideo;

  @NonNull
  public final AppCompatTextView tvMirror;

  @NonNull
  public final AppCompatTextView tvZoomIn;

  @NonNull
  public final AppCompatImageView avatarFirstIv;

  @NonNull
  public final AppCompatImageView avatarSecondIv;

  @NonNull
  public final AppCompatImageView avatarThirdIv;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so each stored field
   * belongs to the tree under rootView.
   */
  private DialogRoomInfo2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivRoomInfo,
      @NonNull LinearLayoutCompat linRoomClear, @NonNull AppCompatImageView ivRoomClear,
      @NonNull AppCompatImageView ivZoomIn, @NonNull AppCompatImageView ivMirror,
      @NonNull LinearLayoutCompat linTimerZone, @NonNull AppCompatImageView ivTimingZone,
      @NonNull AppCompatTextView tvMicroPhone, @NonNull AppCompatImageView ivVideo,
      @NonNull LinearLayoutCompat linMirror, @NonNull LinearLayoutCompat linZoomIn,
      @NonNull AppCompatTextView tvVideo, @NonNull AppCompatTextView tvMirror,
      @NonNull FrameLayout frameMicroPhone, @NonNull FrameLayout frameVideo,
      @NonNull FrameLayout frameMirror, @NonNull AppCompatTextView tvZoomIn,
      @NonNull AppCompatImageView avatarFirstIv, @NonNull AppCompatImageView avatarSecondIv,
      @NonNull AppCompatImageView avatarThirdIv) {
    this.rootView = rootView;
    this.ivRoomInfo = ivRoomInfo;
    this.linRoomClear = linRoomClear;
    this.ivRoomClear = ivRoomClear;
    this.ivZoomIn = ivZoomIn;
    this.ivMirror = ivMirror;
    this.linTimerZone = linTimerZone;
    this.ivTimingZone = ivTimingZone;
    this.tvMicroPhone = tvMicroPhone;
    this.ivVideo = ivVideo;
    this.linMirror = linMirror;
    this.linZoomIn = linZoomIn;
    this.tvVideo = tvVideo;
    this.tvMirror = tvMirror;
    this.tvZoomIn = tvZoomIn;
    this.avatarFirstIv = avatarFirstIv;
    this.avatarSecondIv = avatarSecondIv;
    this.avatarThirdIv = avatarThirdIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomInfo2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, so the root gets no layout
    // params from a container and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomInfo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout params suited
    // to parent without attaching; inflating with true would return parent rather than the layout
    // root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.dialog_room_info2, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomInfo2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named.
    int id;
    // Each failed lookup breaks out of this block to the error path below, with id still set to
    // the view that was not found; because lookups run in order, a layout missing both
    // iv_room_info and avatar_third_iv reports only iv_room_info.
    missingId: {
      id = R.id.iv_room_info;
      // findViewById searches rootView and all its descendants, so these ids may sit at any depth
      // in the layout.
      AppCompatImageView ivRoomInfo = rootView.findViewById(id);
      if (ivRoomInfo == null) {
        break missingId;
      }

      id = R.id.lin_room_clear;
      LinearLayoutCompat linRoomClear = rootView.findViewById(id);
      if (linRoomClear == null) {
        break missingId;
      }

      id = R.id.iv_room_clear;
      AppCompatImageView ivRoomClear = rootView.findViewById(id);
      if (ivRoomClear == null) {
        break missingId;
      }

      id = R.id.iv_zoom_in;
      AppCompatImageView ivZoomIn = rootView.findViewById(id);
      if (ivZoomIn == null) {
        break missingId;
      }

      id = R.id.iv_mirror;
      AppCompatImageView ivMirror = rootView.findViewById(id);
      if (ivMirror == null) {
        break missingId;
      }

      id = R.id.lin_timer_zone;
      LinearLayoutCompat linTimerZone = rootView.findViewById(id);
      if (linTimerZone == null) {
        break missingId;
      }

      id = R.id.iv_timing_zone;
      AppCompatImageView ivTimingZone = rootView.findViewById(id);
      if (ivTimingZone == null) {
        break missingId;
      }

      id = R.id.tv_micro_phone;
      AppCompatTextView tvMicroPhone = rootView.findViewById(id);
      if (tvMicroPhone == null) {
        break missingId;
      }

      id = R.id.iv_video;
      AppCompatImageView ivVideo = rootView.findViewById(id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.lin_mirror;
      LinearLayoutCompat linMirror = rootView.findViewById(id);
      if (linMirror == null) {
        break missingId;
      }

      id = R.id.lin_zoom_in;
      LinearLayoutCompat linZoomIn = rootView.findViewById(id);
      if (linZoomIn == null) {
        break missingId;
      }

      id = R.id.tv_video;
      AppCompatTextView tvVideo = rootView.findViewById(id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.tv_mirror;
      AppCompatTextView tvMirror = rootView.findViewById(id);
      if (tvMirror == null) {
        break missingId;
      }

      // The three frame views are required like the others, so a layout without any one of them
      // also fails to bind.
      id = R.id.frame_micro_phone;
      FrameLayout frameMicroPhone = rootView.findViewById(id);
      if (frameMicroPhone == null) {
        break missingId;
      }

      id = R.id.frame_video;
      FrameLayout frameVideo = rootView.findViewById(id);
      if (frameVideo == null) {
        break missingId;
      }

      id = R.id.frame_mirror;
      FrameLayout frameMirror = rootView.findViewById(id);
      if (frameMirror == null) {
        break missingId;
      }

      id = R.id.tv_zoom_in;
      AppCompatTextView tvZoomIn = rootView.findViewById(id);
      if (tvZoomIn == null) {
        break missingId;
      }

      id = R.id.avatar_first_iv;
      AppCompatImageView avatarFirstIv = rootView.findViewById(id);
      if (avatarFirstIv == null) {
        break missingId;
      }

      id = R.id.avatar_second_iv;
      AppCompatImageView avatarSecondIv = rootView.findViewById(id);
      if (avatarSecondIv == null) {
        break missingId;
      }

      id = R.id.avatar_third_iv;
      AppCompatImageView avatarThirdIv = rootView.findViewById(id);
      if (avatarThirdIv == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the cast throws ClassCastException if the
      // root passed in is not a ConstraintLayout.
      return new DialogRoomInfo2Binding((ConstraintLayout) rootView, ivRoomInfo, linRoomClear,
          ivRoomClear, ivZoomIn, ivMirror, linTimerZone, ivTimingZone, tvMicroPhone, ivVideo,
          linMirror, linZoomIn, tvVideo, tvMirror, frameMicroPhone, frameVideo, frameMirror,
          tvZoomIn, avatarFirstIv, avatarSecondIv, avatarThirdIv);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the resource rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
