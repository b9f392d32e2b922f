/*
 * Binds the dialog_audio_more layout, a LinearLayoutCompat root holding two RecyclerViews. inflate
 * inflates without attaching, adds the view to the parent only when asked, and then calls bind.
 * bind finds both lists by id in order and throws a NullPointerException naming the first missing
 * id.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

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
    // Inflating against parent with attachToRoot false keeps the parent-typed layout params while
    // returning the layout's own root.
    View root = inflater.inflate(R.layout.dialog_audio_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, so the two lists may sit at any depth, as
   * long as each id appears in the tree.
   */
  @NonNull
  public static DialogAudioMoreBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.dialog_audio_more_first_list;
      RecyclerView firstList = rootView.findViewById(R.id.dialog_audio_more_first_list);
      if (firstList == null) {
        break missingId;
      }

      id = R.id.dialog_audio_more_second_list;
      RecyclerView secondList = rootView.findViewById(R.id.dialog_audio_more_second_list);
      if (secondList == null) {
        break missingId;
      }

      // The cast needs the view given to bind to be a LinearLayoutCompat; any other type throws
      // ClassCastException.
      return new DialogAudioMoreBinding((LinearLayoutCompat) rootView, firstList, secondList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
