package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

/**
 * Binding for layout/activity_live_push2.xml, a merge layout inflated straight into its parent,
 * which becomes the root.
 */
public final class ActivityLivePush2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final AppCompatTextView tvCountdown;

  @NonNull
  public final AppCompatTextView tvEffectTip;

  @NonNull
  public final AppCompatTextView tvTrackTip;

  private ActivityLivePush2Binding(@NonNull View rootView, @NonNull FrameLayout fragmentContainer,
      @NonNull AppCompatTextView tvCountdown, @NonNull AppCompatTextView tvEffectTip,
      @NonNull AppCompatTextView tvTrackTip) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.tvCountdown = tvCountdown;
    this.tvEffectTip = tvEffectTip;
    this.tvTrackTip = tvTrackTip;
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
  public static ActivityLivePush2Binding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.activity_live_push2, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityLivePush2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      AppCompatTextView tvCountdown = rootView.findViewById(id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_effect_tip;
      AppCompatTextView tvEffectTip = rootView.findViewById(id);
      if (tvEffectTip == null) {
        break missingId;
      }

      id = R.id.tv_track_tip;
      AppCompatTextView tvTrackTip = rootView.findViewById(id);
      if (tvTrackTip == null) {
        break missingId;
      }

      return new ActivityLivePush2Binding(rootView, fragmentContainer, tvCountdown, tvEffectTip,
          tvTrackTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
