/*
 * Binds the dialog_audio_manage layout, a ConstraintLayout root holding a ViewPager2 and a
 * SlidingTabLayout. inflate creates the view tree and passes its top view to bind. bind finds both
 * children by id and throws a NullPointerException naming the first one that is missing.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;

public final class DialogAudioManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final SlidingTabLayout tabLayout;

  private DialogAudioManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 viewPager, @NonNull SlidingTabLayout tabLayout) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it without a check.
   */
  @NonNull
  public static DialogAudioManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_audio_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioManageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.dialog_audio_manage_view_pager;
      ViewPager2 viewPager = rootView.findViewById(R.id.dialog_audio_manage_view_pager);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.dialog_audio_manage_tab_layout;
      SlidingTabLayout tabLayout = rootView.findViewById(R.id.dialog_audio_manage_tab_layout);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new DialogAudioManageBinding((ConstraintLayout) rootView, viewPager, tabLayout);
    }
    // The pager is checked first, so if both ids are missing the message names the pager's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
