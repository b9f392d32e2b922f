/*
 * Binds the viewstub_audio_live_guide layout, whose root is a ConstraintLayout, exposing one image
 * and one text. The class offers only bind, so callers must inflate the tree themselves and pass
 * its root.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class ViewstubAudioLiveGuideBinding implements ViewBinding {
  /**
   * The view passed to bind, kept as a ConstraintLayout so callers of getRoot need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image1;

  @NonNull
  public final AppCompatTextView text1;

  private ViewstubAudioLiveGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView image1, @NonNull AppCompatTextView text1,
      @NonNull AppCompatTextView text2) {
    this.rootView = rootView;
    this.image1 = image1;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * All three ids, including viewstub_audio_live_guide_text2, must be present under rootView.
   * rootView itself must be a ConstraintLayout, or the cast at construction throws
   * ClassCastException.
   */
  @NonNull
  public static ViewstubAudioLiveGuideBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one that is missing.
    int id;
    missingId: {
      id = R.id.viewstub_audio_live_guide_image1;
      AppCompatImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.viewstub_audio_live_guide_text1;
      AppCompatTextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.viewstub_audio_live_guide_text2;
      AppCompatTextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      return new ViewstubAudioLiveGuideBinding((ConstraintLayout) rootView, image1, text1, text2);
    }
    // id here is whichever of the three lookups failed first, in the order image1, text1, text2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
