/*
 * Binds the dialog_room_more layout, a LinearLayoutCompat root with a top RecyclerView and a
 * bottom RecyclerView. Both inflate forms lead to bind, which requires recycler_top and then
 * recycler_bottom and builds the binding only if both exist.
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

public final class DialogRoomMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView recyclerTop;

  @NonNull
  public final RecyclerView recyclerBottom;

  private DialogRoomMoreBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView recyclerTop, @NonNull RecyclerView recyclerBottom) {
    this.rootView = rootView;
    this.recyclerTop = recyclerTop;
    this.recyclerBottom = recyclerBottom;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach off; the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached means bind always gets the layout root; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_room_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomMoreBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named.
    int id;
    missingId: {
      id = R.id.recycler_top;
      RecyclerView recyclerTop = rootView.findViewById(id);
      if (recyclerTop == null) {
        break missingId;
      }

      id = R.id.recycler_bottom;
      RecyclerView recyclerBottom = rootView.findViewById(id);
      if (recyclerBottom == null) {
        break missingId;
      }

      // The cast fails if the root view is not a LinearLayoutCompat.
      return new DialogRoomMoreBinding((LinearLayoutCompat) rootView, recyclerTop, recyclerBottom);
    }
    // Reached only through a break, with id holding whichever recycler id was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
