/*
 * Binds the dialog_room_notice layout: a LinearLayoutCompat root with a detail row and text views
 * for the notice text, the name, and open and hide controls. inflate passes the fresh root to
 * bind, which resolves six ids in a fixed order and builds the binding only when all are present.
 * tv_notice_open_hide is checked as required like the rest, so removing it from the layout makes
 * binding throw.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class DialogRoomNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat linDetailOne;

  @NonNull
  public final AppCompatTextView tvNoticeText;

  @NonNull
  public final AppCompatTextView tvNoticeName;

  @NonNull
  public final AppCompatTextView tvNoticeOpen;

  @NonNull
  public final AppCompatTextView tvNoticeHide;

  /**
   * Only bind calls this, after each view has been checked for null.
   */
  private DialogRoomNoticeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat linDetailOne, @NonNull AppCompatTextView tvNoticeText,
      @NonNull AppCompatTextView tvNoticeName, @NonNull AppCompatTextView tvNoticeOpen,
      @NonNull AppCompatTextView tvNoticeHide, @NonNull AppCompatTextView tvNoticeOpenHide) {
    this.rootView = rootView;
    this.linDetailOne = linDetailOne;
    this.tvNoticeText = tvNoticeText;
    this.tvNoticeName = tvNoticeName;
    this.tvNoticeOpen = tvNoticeOpen;
    this.tvNoticeHide = tvNoticeHide;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, comes back for bind; parent only
    // shapes layout params, and a true attachToParent needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_room_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomNoticeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named.
    int id;
    missingId: {
      id = R.id.lin_detail_one;
      LinearLayoutCompat linDetailOne = rootView.findViewById(id);
      if (linDetailOne == null) {
        break missingId;
      }

      id = R.id.tv_notice_text;
      AppCompatTextView tvNoticeText = rootView.findViewById(id);
      if (tvNoticeText == null) {
        break missingId;
      }

      id = R.id.tv_notice_name;
      AppCompatTextView tvNoticeName = rootView.findViewById(id);
      if (tvNoticeName == null) {
        break missingId;
      }

      id = R.id.tv_notice_open;
      AppCompatTextView tvNoticeOpen = rootView.findViewById(id);
      if (tvNoticeOpen == null) {
        break missingId;
      }

      id = R.id.tv_notice_hide;
      AppCompatTextView tvNoticeHide = rootView.findViewById(id);
      if (tvNoticeHide == null) {
        break missingId;
      }

      // Checked last, so a layout that lacks this id throws here naming tv_notice_open_hide, even
      // when every earlier view exists.
      id = R.id.tv_notice_open_hide;
      AppCompatTextView tvNoticeOpenHide = rootView.findViewById(id);
      if (tvNoticeOpenHide == null) {
        break missingId;
      }

      // The cast requires a LinearLayoutCompat at the top of the layout.
      return new DialogRoomNoticeBinding((LinearLayoutCompat) rootView, linDetailOne, tvNoticeText,
          tvNoticeName, tvNoticeOpen, tvNoticeHide, tvNoticeOpenHide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
