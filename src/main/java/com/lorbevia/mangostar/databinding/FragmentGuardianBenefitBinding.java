/*
 * Holds typed references to a ConstraintLayout root and eight AppCompatTextView children found by
 * id under it. bind is the only way to build an instance. It looks up R.id.atvTie1 through
 * R.id.atvTie8 in that order. If all eight are found, it hands them to the private constructor;
 * otherwise it throws a NullPointerException naming the first id not found. Every reference is
 * final and set once, so an instance reflects the view tree as it was when bind ran.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class FragmentGuardianBenefitBinding implements ViewBinding {
  /**
   * Holds the view passed to bind. bind casts it to ConstraintLayout, so a layout whose top
   * element is another class fails with ClassCastException instead of binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields atvTie1 to atvTie8 hold the views bind found under the ids of the same names, matched
   * one to one. None is null in a constructed binding, because bind stops before construction on
   * any miss.
   */
  @NonNull
  public final AppCompatTextView atvTie1;

  @NonNull
  public final AppCompatTextView atvTie2;

  @NonNull
  public final AppCompatTextView atvTie3;

  @NonNull
  public final AppCompatTextView atvTie4;

  @NonNull
  public final AppCompatTextView atvTie5;

  @NonNull
  public final AppCompatTextView atvTie6;

  @NonNull
  public final AppCompatTextView atvTie7;

  @NonNull
  public final AppCompatTextView atvTie8;

  private FragmentGuardianBenefitBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView atvTie1, @NonNull AppCompatTextView atvTie2,
      @NonNull AppCompatTextView atvTie3, @NonNull AppCompatTextView atvTie4,
      @NonNull AppCompatTextView atvTie5, @NonNull AppCompatTextView atvTie6,
      @NonNull AppCompatTextView atvTie7, @NonNull AppCompatTextView atvTie8) {
    this.rootView = root;
    this.atvTie1 = atvTie1;
    this.atvTie2 = atvTie2;
    this.atvTie3 = atvTie3;
    this.atvTie4 = atvTie4;
    this.atvTie5 = atvTie5;
    this.atvTie6 = atvTie6;
    this.atvTie7 = atvTie7;
    this.atvTie8 = atvTie8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves each id with findViewById, which matches rootView itself or any descendant, and casts
   * the hit to AppCompatTextView. A view of another class under one of these ids throws
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static FragmentGuardianBenefitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup and left unchanged on break. After leaving this labeled block,
    // it holds the id whose lookup returned null. Reaching the return means all eight were found.
    missingId: {
      id = R.id.atvTie1;
      AppCompatTextView atvTie1 = (AppCompatTextView) rootView.findViewById(id);
      if (atvTie1 == null) {
        break missingId;
      }

      id = R.id.atvTie2;
      AppCompatTextView atvTie2 = (AppCompatTextView) rootView.findViewById(id);
      if (atvTie2 == null) {
        break missingId;
      }

      id = R.id.atvTie3;
      AppCompatTextView atvTie3 = (AppCompatTextView) rootView.findViewById(id);
      if (atvTie3 == null) {
        break missingId;
      }

      id = R.id.atvTie4;
      AppCompatTextView atvTie4 = (AppCompatTextView) rootView.findViewById(id);
      if (atvTie4 == null) {
        break missingId;
      }

      id = R.id.atvTie5;
      AppCompatTextView atvTie5 = (AppCompatTextView) rootView.findViewById(id);
      if (atvTie5 == null) {
        break missingId;
      }

      id = R.id.atvTie6;
      AppCompatTextView atvTie6 = (AppCompatTextView) rootView.findViewById(id);
      if (atvTie6 == null) {
        break missingId;
      }

      id = R.id.atvTie7;
      AppCompatTextView atvTie7 = (AppCompatTextView) rootView.findViewById(id);
      if (atvTie7 == null) {
        break missingId;
      }

      id = R.id.atvTie8;
      AppCompatTextView atvTie8 = (AppCompatTextView) rootView.findViewById(id);
      if (atvTie8 == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a wrong root class is reported
      // only when no id is missing.
      return new FragmentGuardianBenefitBinding((ConstraintLayout) rootView, atvTie1, atvTie2,
          atvTie3, atvTie4, atvTie5, atvTie6, atvTie7, atvTie8);
    }
    // getResourceName gives the package-qualified name. If atvTie3 is the first missing view, the
    // message ends with "com.lorbevia.mangostar:id/atvTie3".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported, even when several are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
