package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/activity_live2.xml, a merge layout inflated straight into its parent, which
 * becomes the root.
 */
public final class ActivityLive2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityLive2Binding(@NonNull View rootView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout straight into parent, which becomes the root. parent has no
   * nullness annotation because callers pass findViewById(android.R.id.content), which
   * the framework marks nullable; a null parent still fails here.
   */
  @NonNull
  public static ActivityLive2Binding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.activity_live2, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityLive2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityLive2Binding(rootView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
