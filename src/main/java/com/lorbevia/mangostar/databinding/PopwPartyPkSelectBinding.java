/*
 * Wraps a LinearLayout hierarchy from popw_party_pk_select and exposes its three AppCompatTextView
 * children as final fields. Both inflate overloads end in bind. bind looks each child up by id and
 * builds the instance only when all three resolve; otherwise it throws and names the missing id.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/popw_party_pk_select.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class PopwPartyPkSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView firstOption;

  @NonNull
  public final AppCompatTextView secondOption;

  @NonNull
  public final AppCompatTextView thirdOption;

  private PopwPartyPkSelectBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView firstOption, @NonNull AppCompatTextView secondOption,
      @NonNull AppCompatTextView thirdOption) {
    this.rootView = rootView;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
    this.thirdOption = thirdOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root's layout_ attributes get no
   * LayoutParams from a container until it is added somewhere.
   */
  @NonNull
  public static PopwPartyPkSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopwPartyPkSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root rather than the
    // parent, and attaching is done below by hand. A true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.popw_party_pk_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopwPartyPkSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.first_option;
      AppCompatTextView firstOption = rootView.findViewById(id);
      if (firstOption == null) {
        break missingId;
      }

      id = R.id.second_option;
      AppCompatTextView secondOption = rootView.findViewById(id);
      if (secondOption == null) {
        break missingId;
      }

      id = R.id.third_option;
      AppCompatTextView thirdOption = rootView.findViewById(id);
      if (thirdOption == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. A child of the wrong
      // type fails earlier, at its findViewById assignment.
      return new PopwPartyPkSelectBinding((LinearLayout) rootView, firstOption, secondOption,
          thirdOption);
    }
    // id still holds the lookup that failed, so a layout missing only third_option yields a
    // message ending in :id/third_option.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
