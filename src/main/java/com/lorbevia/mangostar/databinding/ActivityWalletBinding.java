/*
 * Gives typed references to the wallet screen's views: a title bar, a sliding tab strip, a
 * ViewPager2 and three text views. inflate builds the layout and passes its root to bind, which
 * finds each child by id and builds the binding. A returned binding never holds a null view,
 * because any missing id makes bind throw instead.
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
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.CustomTitleBar;

/**
 * Binding for layout/activity_wallet.xml: its LinearLayout root and every child view with an id.
 */
public final class ActivityWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView balanceText;

  @NonNull
  public final AppCompatTextView confirmText;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final AppCompatTextView tipText;

  @NonNull
  public final CustomTitleBar titleBar;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityWalletBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView balanceText, @NonNull AppCompatTextView confirmText,
      @NonNull SlidingTabLayout tabLayout, @NonNull AppCompatTextView tipText,
      @NonNull CustomTitleBar titleBar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.balanceText = balanceText;
    this.confirmText = confirmText;
    this.tabLayout = tabLayout;
    this.tipText = tipText;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build LayoutParams from it, while false keeps the
    // returned view this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    // parent must be non-null whenever attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The break leaves id at the failed lookup, which the throw below turns into a name. The order
    // runs from balance_text to view_pager, so a missing tab_layout is reported before a missing
    // view_pager.
    missingId: {
      id = R.id.balance_text;
      AppCompatTextView balanceText = rootView.findViewById(id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.confirm_text;
      AppCompatTextView confirmText = rootView.findViewById(id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tip_text;
      AppCompatTextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      CustomTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ActivityWalletBinding((LinearLayout) rootView, balanceText, confirmText,
          tabLayout, tipText, titleBar, viewPager);
    }
    // getResourceName turns the integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
