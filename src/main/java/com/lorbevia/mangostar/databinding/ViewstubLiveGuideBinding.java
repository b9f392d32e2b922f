/*
 * Wraps the live-guide layout's LinearLayout root. inflate creates the view tree and hands it to
 * bind, which rejects null and keeps the root for getRoot.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/viewstub_live_guide.xml: its LinearLayout root; no child has an id.
 */
public final class ViewstubLiveGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewstubLiveGuideBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubLiveGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubLiveGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and false keeps the inflated root as the return
    // value. Attaching it below needs a non-null parent.
    View root = inflater.inflate(R.layout.viewstub_live_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubLiveGuideBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast fails with ClassCastException when the layout's root is not a LinearLayout.
    return new ViewstubLiveGuideBinding((LinearLayout) rootView);
  }
}
