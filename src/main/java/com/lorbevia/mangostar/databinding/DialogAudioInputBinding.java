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

import com.lorbevia.mangostar.ui.widget.edittext.RemindEditText;

/**
 * Binding for a layout whose root is a LinearLayoutCompat. Every field is non-null because only
 * bind constructs it, and only after all lookups succeed.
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
    // The root is inflated unattached so that the attachToParent flag alone decides.
    // attachToParent true with a null parent throws NullPointerException at addView. A missing
    // child found later leaves the root already added.
    View root = inflater.inflate(2131493003, parent, false);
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
      id = 2131296538;
      AppCompatCheckBox checkBoxFirst = rootView.findViewById(2131296538);
      if (checkBoxFirst == null) {
        break missingId;
      }

      id = 2131296867;
      AppCompatCheckBox checkBoxSecond = rootView.findViewById(2131296867);
      if (checkBoxSecond == null) {
        break missingId;
      }

      id = 2131296869;
      AppCompatTextView countText = rootView.findViewById(2131296869);
      if (countText == null) {
        break missingId;
      }

      id = 2131296871;
      FrameLayout container = rootView.findViewById(2131296871);
      if (container == null) {
        break missingId;
      }

      id = 2131296874;
      RecyclerView list = rootView.findViewById(2131296874);
      if (list == null) {
        break missingId;
      }

      id = 2131297199;
      LinearLayoutCompat footerLayout = rootView.findViewById(2131297199);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131297770;
      // The view at this id must be a RemindEditText or a subclass. A type mismatch fails on this
      // assignment with ClassCastException, not with the missing-view error.
      RemindEditText inputEdit = rootView.findViewById(2131297770);
      if (inputEdit == null) {
        break missingId;
      }

      id = 2131298370;
      AppCompatTextView titleText = rootView.findViewById(2131298370);
      if (titleText == null) {
        break missingId;
      }

      // Requires the root itself to be a LinearLayoutCompat, otherwise the cast throws
      // ClassCastException.
      return new DialogAudioInputBinding((LinearLayoutCompat) rootView, checkBoxFirst,
          checkBoxSecond, countText, container, list, footerLayout, inputEdit, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
