package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Binding for layout/party_pk_progress_bar.xml, a merge layout inflated straight into its parent,
 * which becomes the root.
 */
public final class PartyPkProgressBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View leftBar;

  @NonNull
  public final View rightBar;

  @NonNull
  public final SVGAImageView sword;

  private PartyPkProgressBarBinding(@NonNull View rootView, @NonNull View leftBar,
      @NonNull View rightBar, @NonNull SVGAImageView sword) {
    this.rootView = rootView;
    this.leftBar = leftBar;
    this.rightBar = rightBar;
    this.sword = sword;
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
  public static PartyPkProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.party_pk_progress_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static PartyPkProgressBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.left_bar;
      View leftBar = rootView.findViewById(id);
      if (leftBar == null) {
        break missingId;
      }

      id = R.id.right_bar;
      View rightBar = rootView.findViewById(id);
      if (rightBar == null) {
        break missingId;
      }

      id = R.id.sword;
      SVGAImageView sword = rootView.findViewById(id);
      if (sword == null) {
        break missingId;
      }

      return new PartyPkProgressBarBinding(rootView, leftBar, rightBar, sword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
