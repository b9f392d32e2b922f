/*
 * Wraps the dialog_live_input layout: two AppCompatCheckBoxes, a RecyclerView, a RemindEditText, a
 * FrameLayout and an AppCompatButton under a LinearLayout root. inflate builds the tree and calls
 * bind. bind resolves all six ids in the fixed order bullet_check_box, emoji_check_box,
 * emoji_recycler_view, input_edit_text, input_layout, send_button. The private constructor runs
 * only after every lookup succeeds, so each public field is non-null for the life of the binding.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.edittext.RemindEditText;

/**
 * Binding for layout/dialog_live_input.xml: its LinearLayout root and every child view with an id.
 */
public final class DialogLiveInputBinding implements ViewBinding {
  /**
   * getRoot returns this view; bind produces it by casting its argument to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox bulletCheckBox;

  @NonNull
  public final AppCompatCheckBox emojiCheckBox;

  @NonNull
  public final RecyclerView emojiRecyclerView;

  /**
   * Bound by id and class only. The view must actually be a RemindEditText, or the cast during
   * lookup throws ClassCastException.
   */
  @NonNull
  public final RemindEditText inputEditText;

  @NonNull
  public final FrameLayout inputLayout;

  @NonNull
  public final AppCompatButton sendButton;

  private DialogLiveInputBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox bulletCheckBox, @NonNull AppCompatCheckBox emojiCheckBox,
      @NonNull RecyclerView emojiRecyclerView, @NonNull RemindEditText inputEditText,
      @NonNull FrameLayout inputLayout, @NonNull AppCompatButton sendButton) {
    this.rootView = rootView;
    this.bulletCheckBox = bulletCheckBox;
    this.emojiCheckBox = emojiCheckBox;
    this.emojiRecyclerView = emojiRecyclerView;
    this.inputEditText = inputEditText;
    this.inputLayout = inputLayout;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is false so the returned View is the layout root that bind expects. The
    // parent, when present, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.dialog_live_input, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveInputBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.bullet_check_box;
      AppCompatCheckBox bulletCheckBox = rootView.findViewById(id);
      if (bulletCheckBox == null) {
        break missingId;
      }

      id = R.id.emoji_check_box;
      AppCompatCheckBox emojiCheckBox = rootView.findViewById(id);
      if (emojiCheckBox == null) {
        break missingId;
      }

      id = R.id.emoji_recycler_view;
      RecyclerView emojiRecyclerView = rootView.findViewById(id);
      if (emojiRecyclerView == null) {
        break missingId;
      }

      id = R.id.input_edit_text;
      // findViewById searches the whole subtree below rootView, so this view is found even if it
      // sits inside input_layout rather than directly under the root.
      RemindEditText inputEditText = rootView.findViewById(id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.input_layout;
      FrameLayout inputLayout = rootView.findViewById(id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.send_button;
      AppCompatButton sendButton = rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      return new DialogLiveInputBinding((LinearLayout) rootView, bulletCheckBox, emojiCheckBox,
          emojiRecyclerView, inputEditText, inputLayout, sendButton);
    }
    // The lookup order decides which id is reported when several are missing. For example, if
    // input_layout and send_button are both absent, the break at input_layout leaves id there, and
    // send_button is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
