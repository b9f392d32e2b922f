/*
 * Wraps the dialog_pk_choose layout, exposing three radio buttons used as tabs and a ViewPager2.
 * inflate builds the tree and passes it to bind, which resolves all four children by id in a fixed
 * order. bind returns an immutable holder, or throws a NullPointerException naming the first id
 * that is absent.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/dialog_pk_choose.xml: its LinearLayout root and every child view with an id.
 */
public final class DialogPkChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three tab radio buttons are stored individually; no radio group is bound in this class.
   */
  @NonNull
  public final AppCompatRadioButton allTab;

  @NonNull
  public final AppCompatRadioButton clanTab;

  @NonNull
  public final AppCompatRadioButton followTab;

  @NonNull
  public final ViewPager2 viewPager;

  private DialogPkChooseBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRadioButton allTab, @NonNull AppCompatRadioButton clanTab,
      @NonNull AppCompatRadioButton followTab, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.allTab = allTab;
    this.clanTab = clanTab;
    this.followTab = followTab;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPkChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPkChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attach stays false so that the inflated root is
    // returned.
    View root = inflater.inflate(R.layout.dialog_pk_choose, parent, false);
    // A non-null parent is required whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPkChooseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.all_tab;
      AppCompatRadioButton allTab = rootView.findViewById(id);
      if (allTab == null) {
        break missingId;
      }

      id = R.id.clan_tab;
      AppCompatRadioButton clanTab = rootView.findViewById(id);
      if (clanTab == null) {
        break missingId;
      }

      id = R.id.follow_tab;
      AppCompatRadioButton followTab = rootView.findViewById(id);
      if (followTab == null) {
        break missingId;
      }

      // The id name view_pager also appears in other dialog bindings; findViewById searches only
      // this root and its descendants, so the shared name does not cross between dialogs.
      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new DialogPkChooseBinding((LinearLayout) rootView, allTab, clanTab, followTab,
          viewPager);
    }
    // For example, if follow_tab were absent, all_tab and clan_tab would resolve first and the
    // message would name R.id.follow_tab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
