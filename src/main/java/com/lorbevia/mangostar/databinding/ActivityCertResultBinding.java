/*
 * Binds a result screen's layout to typed fields: an action button, a back view and two text views
 * for status and description. inflate creates the layout detached from any parent and calls bind.
 * bind looks each view up by id and either returns a fully populated binding or throws with the
 * name of the first id it could not find.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/activity_cert_result.xml: its LinearLayout root and every child view with an
 * id.
 */
public final class ActivityCertResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatTextView backView;

  @NonNull
  public final AppCompatTextView descText;

  @NonNull
  public final AppCompatTextView statusText;

  private ActivityCertResultBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton actionButton, @NonNull AppCompatTextView backView,
      @NonNull AppCompatTextView descText, @NonNull AppCompatTextView statusText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backView = backView;
    this.descText = descText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCertResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the caller places the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCertResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in this call, so inflate returns the new root; a true attachToParent
    // adds it afterwards, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_cert_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCertResultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Every failed lookup breaks out of this block, skipping the return and reaching the throw
    // after it.
    missingId: {
      id = R.id.action_button;
      AppCompatButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.back_view;
      AppCompatTextView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.desc_text;
      AppCompatTextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      // status_text is looked up last, so it is reported only when the three views before it all
      // exist.
      id = R.id.status_text;
      AppCompatTextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // The root cast holds only if the layout's top element is a LinearLayout; otherwise a
      // ClassCastException is thrown.
      return new ActivityCertResultBinding((LinearLayout) rootView, actionButton, backView,
          descText, statusText);
    }
    // id is the one whose lookup returned null, so the message names exactly the view missing from
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
