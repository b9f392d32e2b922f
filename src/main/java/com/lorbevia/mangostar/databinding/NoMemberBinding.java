/*
 * Gives typed access to the single invite_button of a no_member layout. inflate builds the tree
 * and hands its root to bind, which either finds invite_button and returns the binding or throws
 * naming that id.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/no_member.xml: its LinearLayout root and every child view with an id.
 */
public final class NoMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton inviteButton;

  private NoMemberBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton inviteButton) {
    this.rootView = rootView;
    this.inviteButton = inviteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so inflate returns the layout root. attachToParent true then adds it by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.no_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoMemberBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.invite_button;
      // This is the only lookup, so the exception path can name only invite_button. A view with
      // this id that is not an AppCompatButton throws ClassCastException here.
      AppCompatButton inviteButton = rootView.findViewById(id);
      if (inviteButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new NoMemberBinding((LinearLayout) rootView, inviteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
