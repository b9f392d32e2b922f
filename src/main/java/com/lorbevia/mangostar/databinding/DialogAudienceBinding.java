/*
 * Gives typed access to the dialog_audience layout, whose root is a plain LinearLayout. It holds a
 * tab row with a SlidingTabLayout, a ViewPager2, title and subtitle texts, and a footer row with
 * its text. inflate builds the tree and defers to bind. bind resolves seven child ids in order and
 * throws with the first missing one's resource name before any binding is created.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;

public final class DialogAudienceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final LinearLayoutCompat tabRow;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final LinearLayoutCompat footerRow;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Parameters follow the lookup order in bind, not the field order. title is stored as titleText
   * and subtitle as subtitleText, so renaming either one must be done in both places.
   */
  private DialogAudienceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayoutCompat tabRow,
      @NonNull AppCompatTextView title, @NonNull ViewPager2 pager,
      @NonNull AppCompatTextView subtitle, @NonNull SlidingTabLayout tabLayout,
      @NonNull LinearLayoutCompat footerRow, @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.pager = pager;
    this.subtitleText = subtitle;
    this.tabRow = tabRow;
    this.tabLayout = tabLayout;
    this.titleText = title;
    this.footerRow = footerRow;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudienceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done separately below, so the root is
    // added at most once.
    View root = inflater.inflate(R.layout.dialog_audience, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which then requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudienceBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // After a break, id holds the id of the lookup that failed. If pager is missing, for example,
    // subtitle, tab_layout and the later ids are never searched.
    missingId: {
      id = R.id.tab_row;
      LinearLayoutCompat tabRow = rootView.findViewById(id);
      if (tabRow == null) {
        break missingId;
      }

      // The title and the footer row use the prefixed ids audience_title and audience_footer_row,
      // while pager, subtitle, tab_layout and footer_text do not. Renaming an id in the layout
      // must match exactly.
      id = R.id.audience_title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.audience_footer_row;
      LinearLayoutCompat footerRow = rootView.findViewById(id);
      if (footerRow == null) {
        break missingId;
      }

      id = R.id.footer_text;
      AppCompatTextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      // The root must be an android.widget.LinearLayout, not a LinearLayoutCompat, or this cast
      // throws ClassCastException.
      return new DialogAudienceBinding((LinearLayout) rootView, tabRow, title, pager, subtitle,
          tabLayout, footerRow, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
