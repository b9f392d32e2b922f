package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the day, hour, minute and second text views plus their container; all seven lookups are
 * required.
 */
public final class ItemGuardianTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout timeLayout;

  @NonNull
  public final AppCompatTextView dayText;

  @NonNull
  public final AppCompatTextView hourText;

  @NonNull
  public final AppCompatTextView minuteText;

  @NonNull
  public final AppCompatTextView secondText;

  private ItemGuardianTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout timeLayout, @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatTextView dayText, @NonNull LinearLayoutCompat separatorLayout,
      @NonNull AppCompatTextView hourText, @NonNull AppCompatTextView minuteText,
      @NonNull AppCompatTextView secondText) {
    this.rootView = rootView;
    this.timeLayout = timeLayout;
    this.dayText = dayText;
    this.hourText = hourText;
    this.minuteText = minuteText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuardianTimeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order and stop at the first null; id then names that view for the
    // message.
    missingId: {
      id = 2131296713;
      ConstraintLayout timeLayout = rootView.findViewById(2131296713);
      if (timeLayout == null) {
        break missingId;
      }

      // iconImage and separatorLayout get no field, yet bind still throws if either is missing.
      id = 2131296818;
      AppCompatImageView iconImage = rootView.findViewById(2131296818);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131297609;
      AppCompatTextView dayText = rootView.findViewById(2131297609);
      if (dayText == null) {
        break missingId;
      }

      id = 2131297610;
      LinearLayoutCompat separatorLayout = rootView.findViewById(2131297610);
      if (separatorLayout == null) {
        break missingId;
      }

      id = 2131297611;
      AppCompatTextView hourText = rootView.findViewById(2131297611);
      if (hourText == null) {
        break missingId;
      }

      id = 2131297935;
      AppCompatTextView minuteText = rootView.findViewById(2131297935);
      if (minuteText == null) {
        break missingId;
      }

      id = 2131298709;
      AppCompatTextView secondText = rootView.findViewById(2131298709);
      if (secondText == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new ItemGuardianTimeBinding((ConstraintLayout) rootView, timeLayout, iconImage,
          dayText, separatorLayout, hourText, minuteText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
