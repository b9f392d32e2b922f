/*
 * Binds the dialog_seat_manage layout, a LinearLayoutCompat root holding six text views for seat
 * actions. inflate builds the tree detached and passes its root to bind. bind looks up each text
 * view id in turn and throws a NullPointerException naming the first absent id. Only when all six
 * exist does it call the private constructor. The binding then gives direct field access to each
 * view, and getRoot returns the root.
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

public final class DialogSeatManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView tvSeatManage;

  @NonNull
  public final AppCompatTextView tvSeatApply;

  @NonNull
  public final AppCompatTextView tvSeatUpLock;

  @NonNull
  public final AppCompatTextView tvSeatUp;

  @NonNull
  public final AppCompatTextView tvSeatDown;

  @NonNull
  public final AppCompatTextView tvSeatProfile;

  /**
   * Only bind calls this, so every argument is non-null and lies in the tree under rootView.
   */
  private DialogSeatManageBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView tvSeatManage, @NonNull AppCompatTextView tvSeatApply,
      @NonNull AppCompatTextView tvSeatUpLock, @NonNull AppCompatTextView tvSeatUp,
      @NonNull AppCompatTextView tvSeatDown, @NonNull AppCompatTextView tvSeatProfile) {
    this.rootView = rootView;
    this.tvSeatManage = tvSeatManage;
    this.tvSeatApply = tvSeatApply;
    this.tvSeatUpLock = tvSeatUpLock;
    this.tvSeatUp = tvSeatUp;
    this.tvSeatDown = tvSeatDown;
    this.tvSeatProfile = tvSeatProfile;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSeatManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent still supplies layout params but the layout root is returned
    // for bind; a true attachToParent then requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_seat_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSeatManageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named.
    int id;
    // If tv_seat_up_lock and tv_seat_profile were both missing, the break at tv_seat_up_lock fires
    // first and only that id is named.
    missingId: {
      id = R.id.tv_seat_manage;
      AppCompatTextView tvSeatManage = rootView.findViewById(id);
      if (tvSeatManage == null) {
        break missingId;
      }

      id = R.id.tv_seat_apply;
      AppCompatTextView tvSeatApply = rootView.findViewById(id);
      if (tvSeatApply == null) {
        break missingId;
      }

      id = R.id.tv_seat_up_lock;
      AppCompatTextView tvSeatUpLock = rootView.findViewById(id);
      if (tvSeatUpLock == null) {
        break missingId;
      }

      id = R.id.tv_seat_up;
      AppCompatTextView tvSeatUp = rootView.findViewById(id);
      if (tvSeatUp == null) {
        break missingId;
      }

      id = R.id.tv_seat_down;
      AppCompatTextView tvSeatDown = rootView.findViewById(id);
      if (tvSeatDown == null) {
        break missingId;
      }

      id = R.id.tv_seat_profile;
      AppCompatTextView tvSeatProfile = rootView.findViewById(id);
      if (tvSeatProfile == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayoutCompat.
      return new DialogSeatManageBinding((LinearLayoutCompat) rootView, tvSeatManage, tvSeatApply,
          tvSeatUpLock, tvSeatUp, tvSeatDown, tvSeatProfile);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
