/*
 * Wraps the gift-panel bag layout's LinearLayout root. inflate creates the view tree and passes it
 * to bind, which rejects null and keeps the root for getRoot.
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
 * Binding for layout/viewstub_gift_pannel_bag.xml: its LinearLayout root; no child has an id.
 */
public final class ViewstubGiftPannelBagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewstubGiftPannelBagBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubGiftPannelBagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubGiftPannelBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params that fit it, and false keeps the
    // inflated root as the return value. Attaching is done below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.viewstub_gift_pannel_bag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubGiftPannelBagBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new ViewstubGiftPannelBagBinding((LinearLayout) rootView);
  }
}
