/*
 * Binds a ConstraintLayout-rooted layout by looking up seven required children by ID in a fixed
 * order, and exposes an inner ConstraintLayout and four text views through public final fields.
 * Lookup stops at the first null result and the exception names that ID, so the order of the
 * checks decides which missing view is reported when several are absent.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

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

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null.
   */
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
    // Updated before each findViewById call so that, on a null result, the error path reports the
    // right view.
    int id;
    missingId: {
      id = R.id.constraint_layout;
      ConstraintLayout timeLayout = rootView.findViewById(R.id.constraint_layout);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.item_guardian_time_icon_image;
      AppCompatImageView iconImage = rootView.findViewById(R.id.item_guardian_time_icon_image);
      if (iconImage == null) {
        break missingId;
      }

      // Example: if only day_text is absent, the first two lookups pass, id becomes R.id.day_text,
      // this lookup returns null, and the message ends with that resource's qualified name.
      id = R.id.day_text;
      AppCompatTextView dayText = rootView.findViewById(R.id.day_text);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.separator_layout;
      LinearLayoutCompat separatorLayout = rootView.findViewById(R.id.separator_layout);
      if (separatorLayout == null) {
        break missingId;
      }

      id = R.id.hour_text;
      AppCompatTextView hourText = rootView.findViewById(R.id.hour_text);
      if (hourText == null) {
        break missingId;
      }

      id = R.id.mHeaderBgIv;
      AppCompatTextView minuteText = rootView.findViewById(R.id.mHeaderBgIv);
      if (minuteText == null) {
        break missingId;
      }

      id = R.id.item_guardian_time_second_text;
      AppCompatTextView secondText = rootView.findViewById(R.id.item_guardian_time_second_text);
      if (secondText == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups pass; a root of another type then throws
      // ClassCastException rather than the missing-view exception.
      return new ItemGuardianTimeBinding((ConstraintLayout) rootView, timeLayout, iconImage,
          dayText, separatorLayout, hourText, minuteText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
