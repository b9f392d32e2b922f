package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Two RecyclerViews under a LinearLayoutCompat root, both required. firstList is checked first, so
 * its id is reported when both are missing.
 */
public final class DialogAudioMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  private DialogAudioMoreBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView firstList, @NonNull RecyclerView secondList) {
    this.rootView = rootView;
    this.firstList = firstList;
    this.secondList = secondList;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true a null parent fails at addView. The root is attached before bind
    // checks its children.
    View root = inflater.inflate(2131493005, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioMoreBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = 2131297791;
      RecyclerView firstList = rootView.findViewById(2131297791);
      if (firstList == null) {
        break missingId;
      }

      id = 2131298886;
      RecyclerView secondList = rootView.findViewById(2131298886);
      if (secondList == null) {
        break missingId;
      }

      // The root must itself be a LinearLayoutCompat or a subclass, or this cast throws
      // ClassCastException.
      return new DialogAudioMoreBinding((LinearLayoutCompat) rootView, firstList, secondList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
