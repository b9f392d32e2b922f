/*
 * Gives typed access to the dialog_audio_background layout: a ConstraintLayout root holding a
 * placeholder image, a list and a title. inflate builds the tree and delegates to bind. bind
 * requires all three child ids and builds the binding only after each one has been found.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class DialogAudioBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final RecyclerView listView;

  /**
   * Each parameter name carries the id its view came from. placeHolderImage is stored as imageView
   * and backgroundList as listView.
   */
  private DialogAudioBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView_backgroundPlaceHolder,
      @NonNull RecyclerView listView_backgroundList,
      @NonNull AppCompatTextView title_backgroundTitle) {
    this.rootView = rootView;
    this.imageView = imageView_backgroundPlaceHolder;
    this.listView = listView_backgroundList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params. Attaching happens below, when attachToParent is true,
    // and a null parent then throws.
    View root = inflater.inflate(R.layout.dialog_audio_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioBackgroundBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // A break leaves id on the failing lookup. If backgroundList is missing, backgroundTitle is
    // never searched and the message names backgroundList.
    missingId: {
      id = R.id.placeHolderImage;
      AppCompatImageView imageView_backgroundPlaceHolder = rootView.findViewById(id);
      if (imageView_backgroundPlaceHolder == null) {
        break missingId;
      }

      id = R.id.backgroundList;
      RecyclerView listView_backgroundList = rootView.findViewById(id);
      if (listView_backgroundList == null) {
        break missingId;
      }

      // backgroundTitle must exist for bind to succeed, though the binding keeps no field for it.
      id = R.id.backgroundTitle;
      AppCompatTextView title_backgroundTitle = rootView.findViewById(id);
      if (title_backgroundTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new DialogAudioBackgroundBinding((ConstraintLayout) rootView,
          imageView_backgroundPlaceHolder, listView_backgroundList, title_backgroundTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
