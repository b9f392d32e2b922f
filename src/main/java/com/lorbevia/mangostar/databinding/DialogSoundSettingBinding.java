/*
 * Inflates or wraps the sound-setting dialog layout and hands back its LinearLayout root plus the
 * sound_switch image view as a typed field. Both inflate overloads end in bind, which throws a
 * NullPointerException naming the id if that view is absent. A built instance therefore never
 * holds a null view.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/dialog_sound_setting.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class DialogSoundSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView soundSwitch;

  private DialogSoundSettingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView soundSwitch) {
    this.rootView = rootView;
    this.soundSwitch = soundSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSoundSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSoundSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without attaching it. The flag below decides attachment, and it needs a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_sound_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSoundSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.sound_switch;
      AppCompatImageView soundSwitch = rootView.findViewById(id);
      if (soundSwitch == null) {
        break missingId;
      }

      // The cast runs only after the child is found, so a root that is not a LinearLayout fails
      // here with ClassCastException.
      return new DialogSoundSettingBinding((LinearLayout) rootView, soundSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
