/*
 * Implements ViewBinding with a DatePicker as its root; getRoot returns that single field as
 * stored.
 */
package com.lorbevia.mangostar.databinding;

import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogDatePickerBinding implements ViewBinding {
  @NonNull
  private DatePicker rootView;

  @Override
  @NonNull
  public DatePicker getRoot() {
    return rootView;
  }
}
