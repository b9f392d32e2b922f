/*
 * Wraps the dialog_live_remind_option layout, a LinearLayout root holding three AppCompatButtons.
 * The inflate overloads create the tree and forward it to bind. bind finds first_option_button,
 * option_button and second_option_button in that order, which is alphabetical rather than the
 * order the names suggest. The private constructor runs only once all three are present.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/dialog_live_remind_option.xml: its LinearLayout root and every child view with
 * an id.
 */
public final class DialogLiveRemindOptionBinding implements ViewBinding {
  /**
   * The tree's root, returned by getRoot after bind has cast it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton firstOptionButton;

  @NonNull
  public final AppCompatButton optionButton;

  @NonNull
  public final AppCompatButton secondOptionButton;

  private DialogLiveRemindOptionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton firstOptionButton, @NonNull AppCompatButton optionButton,
      @NonNull AppCompatButton secondOptionButton) {
    this.rootView = rootView;
    this.firstOptionButton = firstOptionButton;
    this.optionButton = optionButton;
    this.secondOptionButton = secondOptionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveRemindOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveRemindOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind receives it directly; any attachment is done
    // afterwards by addView.
    View root = inflater.inflate(R.layout.dialog_live_remind_option, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveRemindOptionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.first_option_button;
      AppCompatButton firstOptionButton = rootView.findViewById(id);
      if (firstOptionButton == null) {
        break missingId;
      }

      // option_button is checked between the other two. If both option_button and
      // second_option_button are missing, only option_button appears in the error.
      id = R.id.option_button;
      AppCompatButton optionButton = rootView.findViewById(id);
      if (optionButton == null) {
        break missingId;
      }

      id = R.id.second_option_button;
      AppCompatButton secondOptionButton = rootView.findViewById(id);
      if (secondOptionButton == null) {
        break missingId;
      }

      // All three arguments share one type, so their order must match the constructor's parameter
      // order. A swap would still compile but would bind each field to the wrong button.
      return new DialogLiveRemindOptionBinding((LinearLayout) rootView, firstOptionButton,
          optionButton, secondOptionButton);
    }
    // id is assigned before every search, so here it names the button whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
