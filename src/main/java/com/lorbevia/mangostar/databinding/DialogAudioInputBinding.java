/*
 * Binds the dialog_audio_input layout, whose top view is a LinearLayoutCompat, to eight typed
 * child fields. inflate inflates the layout without attaching, attaches by hand when asked, then
 * calls bind. bind looks up each child by id in a fixed order and stops at the first one that is
 * absent, naming it in a NullPointerException. The fields are final and are set only in the
 * private constructor, which bind calls once all lookups succeed.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.edittext.RemindEditText;

/**
 * There is only the three-argument inflate; code that has no container passes null and false.
 */
public final class DialogAudioInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatCheckBox checkBoxFirst;

  @NonNull
  public final AppCompatCheckBox checkBoxSecond;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayoutCompat footerLayout;

  /**
   * Declared with the project's RemindEditText type, so the layout entry with this id must be that
   * class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RemindEditText inputEdit;

  @NonNull
  public final AppCompatTextView titleText;

  private DialogAudioInputBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatCheckBox checkBoxFirst, @NonNull AppCompatCheckBox checkBoxSecond,
      @NonNull AppCompatTextView countText, @NonNull FrameLayout container,
      @NonNull RecyclerView list, @NonNull LinearLayoutCompat footerLayout,
      @NonNull RemindEditText inputEdit, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.checkBoxFirst = checkBoxFirst;
    this.checkBoxSecond = checkBoxSecond;
    this.countText = countText;
    this.container = container;
    this.list = list;
    this.footerLayout = footerLayout;
    this.inputEdit = inputEdit;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attachToRoot false, LayoutInflater uses the parent only to create
    // matching layout params for the root. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_audio_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioInputBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.dialog_audio_input_check_box_first;
      AppCompatCheckBox checkBoxFirst = rootView.findViewById(R.id.dialog_audio_input_check_box_first);
      if (checkBoxFirst == null) {
        break missingId;
      }

      id = R.id.dialog_audio_input_check_box_second;
      AppCompatCheckBox checkBoxSecond = rootView.findViewById(R.id.dialog_audio_input_check_box_second);
      if (checkBoxSecond == null) {
        break missingId;
      }

      // count_text and list are plain ids. findViewById returns the first match in a depth-first
      // search of this tree, so a second view with the same id deeper in the layout would not be
      // the one bound.
      id = R.id.count_text;
      AppCompatTextView countText = rootView.findViewById(R.id.count_text);
      if (countText == null) {
        break missingId;
      }

      id = R.id.dialog_audio_input_container;
      FrameLayout container = rootView.findViewById(R.id.dialog_audio_input_container);
      if (container == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(R.id.list);
      if (list == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayoutCompat footerLayout = rootView.findViewById(R.id.footer_layout);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.dialog_audio_input_input_edit;
      RemindEditText inputEdit = rootView.findViewById(R.id.dialog_audio_input_input_edit);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.dialog_audio_input_title_text;
      AppCompatTextView titleText = rootView.findViewById(R.id.dialog_audio_input_title_text);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayoutCompat; any other root type
      // throws ClassCastException here.
      return new DialogAudioInputBinding((LinearLayoutCompat) rootView, checkBoxFirst,
          checkBoxSecond, countText, container, list, footerLayout, inputEdit, titleText);
    }
    // Turns the id held at the moment of the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
