/*
 * Binds the dialog_select_tag layout, a LinearLayoutCompat root with a ViewPager2 and a flyco
 * SlidingTabLayout. inflate hands the new root to bind, which requires pager and then tabLayout
 * and throws a NullPointerException naming the first missing id.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;

public final class DialogSelectTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Its layout id is the camelCase tabLayout, so bind looks up R.id.tabLayout rather than a
   * snake_case name.
   */
  @NonNull
  public final SlidingTabLayout tabLayout;

  private DialogSelectTagBinding(@NonNull LinearLayoutCompat rootView, @NonNull ViewPager2 pager,
      @NonNull SlidingTabLayout tabLayout) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent; inflate itself never attaches, so bind
    // receives the layout root.
    View root = inflater.inflate(R.layout.dialog_select_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectTagBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named.
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      SlidingTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat.
      return new DialogSelectTagBinding((LinearLayoutCompat) rootView, pager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
