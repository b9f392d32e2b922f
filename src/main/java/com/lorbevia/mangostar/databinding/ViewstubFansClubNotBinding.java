/*
 * Binds viewstub_fans_club_not and exposes only its LinearLayout root. inflate delegates to bind,
 * which checks for null and wraps the root without looking up any child.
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
 * Binding for layout/viewstub_fans_club_not.xml: its LinearLayout root; no child has an id.
 */
public final class ViewstubFansClubNotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewstubFansClubNotBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubFansClubNotBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is left unattached and gets no parent
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubFansClubNotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewstub_fans_club_not, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubFansClubNotBinding bind(@NonNull View rootView) {
    // The cast below lets null through, so this explicit check is what turns a null root into an
    // immediate NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any root that is not a LinearLayout throws ClassCastException.
    return new ViewstubFansClubNotBinding((LinearLayout) rootView);
  }
}
