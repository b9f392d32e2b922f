/*
 * Binds the popw_rank_country layout: a LinearLayout root holding one RecyclerView, country_list.
 * inflate builds the hierarchy and hands its root to bind. bind resolves the list by id and throws
 * if it is absent.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/popw_rank_country.xml: its LinearLayout root and every child view with an id.
 */
public final class PopwRankCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView countryList;

  private PopwRankCountryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView countryList) {
    this.rootView = rootView;
    this.countryList = countryList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopwRankCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopwRankCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its LayoutParams type be applied to the root's layout_ attributes even
    // when attachToParent is false. Inflating with attach false returns the root itself for bind.
    View root = inflater.inflate(R.layout.popw_rank_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopwRankCountryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.country_list;
      // findViewById checks rootView itself and then its descendants, returning the first match.
      RecyclerView countryList = rootView.findViewById(id);
      if (countryList == null) {
        break missingId;
      }

      // The returned binding holds strong references to rootView and the list, so they stay
      // reachable as long as the binding is.
      return new PopwRankCountryBinding((LinearLayout) rootView, countryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
