/*
 * Holds typed references to the seven child views of the view_party_seat layout: five
 * AppCompatImageViews and two SVGAImageViews from the svgaplayer library. inflate attaches the
 * layout into a caller's parent and binds against that parent, so the parent becomes the root.
 * bind on its own works on any tree that contains the ids.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.opensource.svgaplayer.SVGAImageView;

public final class ViewPartySeatBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView image1;

  @NonNull
  public final SVGAImageView svga1;

  /**
   * Found by the id img_avatar, the same id SuperGiftNotifyBinding uses for its image2.
   */
  @NonNull
  public final AppCompatImageView image2;

  @NonNull
  public final AppCompatImageView image3;

  @NonNull
  public final SVGAImageView svga2;

  /**
   * Found by the id audio_manage_speak rather than a view_party_seat_ prefixed id.
   */
  @NonNull
  public final AppCompatImageView image4;

  @NonNull
  public final AppCompatImageView image5;

  private ViewPartySeatBinding(@NonNull View rootView, @NonNull AppCompatImageView image1,
      @NonNull SVGAImageView svga1, @NonNull AppCompatImageView image2,
      @NonNull AppCompatImageView image3, @NonNull SVGAImageView svga2,
      @NonNull AppCompatImageView image4, @NonNull AppCompatImageView image5) {
    this.rootView = rootView;
    this.image1 = image1;
    this.svga1 = svga1;
    this.image2 = image2;
    this.image3 = image3;
    this.svga2 = svga2;
    this.image4 = image4;
    this.image5 = image5;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Rejects a null parent up front, inflates the layout with attachment into parent, and then uses
   * parent both as the tree bind searches and as the view getRoot returns.
   */
  @NonNull
  public static ViewPartySeatBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_party_seat, parent);
    return bind(parent);
  }

  /**
   * Each lookup is assigned to a typed local, so an id that is present but on a different view
   * class, such as svga1 on a plain ImageView, throws ClassCastException instead of the
   * missing-view exception.
   */
  @NonNull
  public static ViewPartySeatBinding bind(@NonNull View rootView) {
    // Looks up each required child; breaks out with the id of the first one that is missing.
    int id;
    missingId: {
      id = R.id.view_party_seat_image1;
      AppCompatImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.view_party_seat_svga1;
      SVGAImageView svga1 = rootView.findViewById(id);
      if (svga1 == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      AppCompatImageView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.view_party_seat_image3;
      AppCompatImageView image3 = rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.view_party_seat_svga2;
      SVGAImageView svga2 = rootView.findViewById(id);
      if (svga2 == null) {
        break missingId;
      }

      id = R.id.audio_manage_speak;
      AppCompatImageView image4 = rootView.findViewById(id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.view_party_seat_image5;
      AppCompatImageView image5 = rootView.findViewById(id);
      if (image5 == null) {
        break missingId;
      }

      return new ViewPartySeatBinding(rootView, image1, svga1, image2, image3, svga2, image4,
          image5);
    }
    // Reached only when one of the seven lookups returned null; id holds that lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
