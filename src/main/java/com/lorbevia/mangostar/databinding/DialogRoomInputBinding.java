/*
 * Binds the dialog_room_input layout: a LinearLayoutCompat root holding two image buttons, send
 * and gift text views, a gift RecyclerView, an input row and a RemindEditText. The no-parent
 * inflate delegates to the three-argument form, which inflates the layout and passes its root to
 * bind. bind resolves seven ids in order and throws a NullPointerException naming the first one
 * that is absent.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.edittext.RemindEditText;

public final class DialogRoomInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageButton btnLeft;

  @NonNull
  public final AppCompatTextView tvSend;

  @NonNull
  public final AppCompatImageButton btnRight;

  @NonNull
  public final RecyclerView recyclerGift;

  @NonNull
  public final RelativeLayout relInput;

  /**
   * Typed as the app's RemindEditText, so the view declared as edit_text in the layout must be
   * that class or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final RemindEditText editText;

  @NonNull
  public final AppCompatTextView tvGift;

  private DialogRoomInputBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageButton btnLeft, @NonNull AppCompatTextView tvSend,
      @NonNull AppCompatImageButton btnRight, @NonNull RecyclerView recyclerGift,
      @NonNull RelativeLayout relInput, @NonNull RemindEditText editText,
      @NonNull AppCompatTextView tvGift) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.tvSend = tvSend;
    this.btnRight = btnRight;
    this.recyclerGift = recyclerGift;
    this.relInput = relInput;
    this.editText = editText;
    this.tvGift = tvGift;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent with no attach, so the root carries no layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root for bind; parent is still
    // used for layout params, and attaching happens only through addView below.
    View root = inflater.inflate(R.layout.dialog_room_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomInputBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named.
    int id;
    missingId: {
      // The first null wins, so a layout missing both btn_left and tv_gift reports btn_left.
      id = R.id.btn_left;
      AppCompatImageButton btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.tv_send;
      AppCompatTextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.btn_right;
      AppCompatImageButton btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.recycler_gift;
      RecyclerView recyclerGift = rootView.findViewById(id);
      if (recyclerGift == null) {
        break missingId;
      }

      id = R.id.rel_input;
      RelativeLayout relInput = rootView.findViewById(id);
      if (relInput == null) {
        break missingId;
      }

      id = R.id.edit_text;
      RemindEditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.tv_gift;
      AppCompatTextView tvGift = rootView.findViewById(id);
      if (tvGift == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayoutCompat.
      return new DialogRoomInputBinding((LinearLayoutCompat) rootView, btnLeft, tvSend, btnRight,
          recyclerGift, relInput, editText, tvGift);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
