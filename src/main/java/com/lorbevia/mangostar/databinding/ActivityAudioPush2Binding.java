package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/activity_audio_push2.xml, a merge layout inflated straight into its parent,
 * which becomes the root.
 */
public final class ActivityAudioPush2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView coverImageView;

  private ActivityAudioPush2Binding(@NonNull View rootView,
      @NonNull AppCompatImageView coverImageView) {
    this.rootView = rootView;
    this.coverImageView = coverImageView;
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
  public static ActivityAudioPush2Binding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.activity_audio_push2, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityAudioPush2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.cover_image_view;
      AppCompatImageView coverImageView = rootView.findViewById(id);
      if (coverImageView == null) {
        break missingId;
      }

      return new ActivityAudioPush2Binding(rootView, coverImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
