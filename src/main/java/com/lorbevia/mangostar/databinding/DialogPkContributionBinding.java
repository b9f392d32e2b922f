/*
 * Wraps the dialog_pk_contribution layout: a close button, a radio group, two radio tabs and a
 * classic androidx ViewPager. inflate creates the tree and delegates to bind, which checks five
 * ids in a fixed order. bind returns an immutable holder, or throws a NullPointerException naming
 * the first id it cannot find.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/dialog_pk_contribution.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class DialogPkContributionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final AppCompatRadioButton senderTab;

  /**
   * The group and the two radio tabs are separate fields, each resolved from its own id.
   */
  @NonNull
  public final RadioGroup tabGroup;

  @NonNull
  public final AppCompatRadioButton targetTab;

  /**
   * This is the older ViewPager rather than ViewPager2, so it is driven by a PagerAdapter and not
   * a RecyclerView adapter.
   */
  @NonNull
  public final ViewPager viewPager;

  private DialogPkContributionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton closeButton, @NonNull AppCompatRadioButton senderTab,
      @NonNull RadioGroup tabGroup, @NonNull AppCompatRadioButton targetTab,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.senderTab = senderTab;
    this.tabGroup = tabGroup;
    this.targetTab = targetTab;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPkContributionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPkContributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the new root; the parent only shapes its layout
    // parameters.
    View root = inflater.inflate(R.layout.dialog_pk_contribution, parent, false);
    // Passing true with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPkContributionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.close_button;
      AppCompatButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.sender_tab;
      AppCompatRadioButton senderTab = rootView.findViewById(id);
      if (senderTab == null) {
        break missingId;
      }

      id = R.id.tab_group;
      RadioGroup tabGroup = rootView.findViewById(id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.id.target_tab;
      AppCompatRadioButton targetTab = rootView.findViewById(id);
      if (targetTab == null) {
        break missingId;
      }

      // The same id name is typed as ViewPager2 in other bindings; here the view with that id must
      // be a ViewPager or a subclass, or the assignment throws ClassCastException.
      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all five lookups are non-null; the cast needs a LinearLayout root.
      return new DialogPkContributionBinding((LinearLayout) rootView, closeButton, senderTab,
          tabGroup, targetTab, viewPager);
    }
    // For example, if target_tab were absent, close_button, sender_tab and tab_group would resolve
    // first and id would hold R.id.target_tab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
