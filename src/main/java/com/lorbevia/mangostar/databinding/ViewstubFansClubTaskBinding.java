/*
 * Binds viewstub_fans_club_task: a LinearLayout root with nine required children, two
 * AppCompatButtons and seven text views. A hierarchy made by inflate, or one passed in directly,
 * goes through bind. bind resolves each id from the root in declaration order and only then builds
 * the instance. The first missing id stops the sequence and is named in a NullPointerException.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/viewstub_fans_club_task.xml: its LinearLayout root and every child view with
 * an id.
 */
public final class ViewstubFansClubTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnLiveMsg;

  @NonNull
  public final AppCompatButton btnWatch;

  @NonNull
  public final AppCompatTextView tvGiftTask;

  @NonNull
  public final AppCompatTextView tvIntimate;

  @NonNull
  public final AppCompatTextView tvLiveMsgPower;

  @NonNull
  public final AppCompatTextView tvLiveMsgTip;

  @NonNull
  public final AppCompatTextView tvSuperIntimate;

  @NonNull
  public final AppCompatTextView tvWatchPower;

  @NonNull
  public final AppCompatTextView tvWatchProgress;

  /**
   * Only bind reaches this private constructor, so every field it sets comes from a successful
   * lookup.
   */
  private ViewstubFansClubTaskBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnLiveMsg, @NonNull AppCompatButton btnWatch,
      @NonNull AppCompatTextView tvGiftTask, @NonNull AppCompatTextView tvIntimate,
      @NonNull AppCompatTextView tvLiveMsgPower, @NonNull AppCompatTextView tvLiveMsgTip,
      @NonNull AppCompatTextView tvSuperIntimate, @NonNull AppCompatTextView tvWatchPower,
      @NonNull AppCompatTextView tvWatchProgress) {
    this.rootView = rootView;
    this.btnLiveMsg = btnLiveMsg;
    this.btnWatch = btnWatch;
    this.tvGiftTask = tvGiftTask;
    this.tvIntimate = tvIntimate;
    this.tvLiveMsgPower = tvLiveMsgPower;
    this.tvLiveMsgTip = tvLiveMsgTip;
    this.tvSuperIntimate = tvSuperIntimate;
    this.tvWatchPower = tvWatchPower;
    this.tvWatchProgress = tvWatchProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubFansClubTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubFansClubTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies LayoutParams for the root. The view is attached by addView
    // below, and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.viewstub_fans_club_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubFansClubTaskBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Once any check breaks out, later ids are never looked up. The block's only normal exit is
    // the return, so reaching the lines after it always means a missing view.
    missingId: {
      id = R.id.btn_live_msg;
      // The result is cast to AppCompatButton on assignment, so a view with this id of another
      // class throws ClassCastException rather than being reported as missing.
      AppCompatButton btnLiveMsg = rootView.findViewById(id);
      if (btnLiveMsg == null) {
        break missingId;
      }

      id = R.id.btn_watch;
      AppCompatButton btnWatch = rootView.findViewById(id);
      if (btnWatch == null) {
        break missingId;
      }

      id = R.id.tv_gift_task;
      AppCompatTextView tvGiftTask = rootView.findViewById(id);
      if (tvGiftTask == null) {
        break missingId;
      }

      id = R.id.tv_intimate;
      AppCompatTextView tvIntimate = rootView.findViewById(id);
      if (tvIntimate == null) {
        break missingId;
      }

      id = R.id.tv_live_msg_power;
      AppCompatTextView tvLiveMsgPower = rootView.findViewById(id);
      if (tvLiveMsgPower == null) {
        break missingId;
      }

      id = R.id.tv_live_msg_tip;
      AppCompatTextView tvLiveMsgTip = rootView.findViewById(id);
      if (tvLiveMsgTip == null) {
        break missingId;
      }

      id = R.id.tv_super_intimate;
      AppCompatTextView tvSuperIntimate = rootView.findViewById(id);
      if (tvSuperIntimate == null) {
        break missingId;
      }

      id = R.id.tv_watch_power;
      AppCompatTextView tvWatchPower = rootView.findViewById(id);
      if (tvWatchPower == null) {
        break missingId;
      }

      id = R.id.tv_watch_progress;
      AppCompatTextView tvWatchProgress = rootView.findViewById(id);
      if (tvWatchProgress == null) {
        break missingId;
      }

      // The nine views are handed over in the constructor's order; the root cast throws
      // ClassCastException for a root that is not a LinearLayout.
      return new ViewstubFansClubTaskBinding((LinearLayout) rootView, btnLiveMsg, btnWatch,
          tvGiftTask, tvIntimate, tvLiveMsgPower, tvLiveMsgTip, tvSuperIntimate, tvWatchPower,
          tvWatchProgress);
    }
    // Example: with btn_watch missing, only btn_live_msg was found before the break, so id equals
    // R.id.btn_watch and the message ends with :id/btn_watch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
