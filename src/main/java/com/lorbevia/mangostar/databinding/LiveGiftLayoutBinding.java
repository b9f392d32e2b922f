/*
 * Collects the three gift views of a live_gift_layout tree, typed as Mp4GiftSingleView,
 * GiftSvgaSingleView and WebpSingleView, behind one object. inflate builds the tree and hands its
 * root to bind. bind resolves mp4_gift_view, svga_gift_view and webp_gift_view in that order and
 * throws naming the first one absent, so every field of a returned binding is set.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.GiftSvgaSingleView;
import com.lorbevia.mangostar.ui.widget.Mp4GiftSingleView;
import com.lorbevia.mangostar.ui.widget.WebpSingleView;

/**
 * Binding for layout/live_gift_layout.xml: its LinearLayout root and every child view with an id.
 */
public final class LiveGiftLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Mp4GiftSingleView mp4GiftView;

  @NonNull
  public final GiftSvgaSingleView svgaGiftView;

  @NonNull
  public final WebpSingleView webpGiftView;

  private LiveGiftLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Mp4GiftSingleView mp4GiftView, @NonNull GiftSvgaSingleView svgaGiftView,
      @NonNull WebpSingleView webpGiftView) {
    this.rootView = rootView;
    this.mp4GiftView = mp4GiftView;
    this.svgaGiftView = svgaGiftView;
    this.webpGiftView = webpGiftView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGiftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without parent LayoutParams, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGiftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the return value is the layout root passed to
    // bind. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.live_gift_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGiftLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.mp4_gift_view;
      Mp4GiftSingleView mp4GiftView = rootView.findViewById(id);
      if (mp4GiftView == null) {
        break missingId;
      }

      id = R.id.svga_gift_view;
      GiftSvgaSingleView svgaGiftView = rootView.findViewById(id);
      if (svgaGiftView == null) {
        break missingId;
      }

      id = R.id.webp_gift_view;
      WebpSingleView webpGiftView = rootView.findViewById(id);
      if (webpGiftView == null) {
        break missingId;
      }

      // All three lookups succeeded. The root must still be a LinearLayout or the cast throws
      // ClassCastException.
      return new LiveGiftLayoutBinding((LinearLayout) rootView, mp4GiftView, svgaGiftView,
          webpGiftView);
    }
    // For example, if only webp_gift_view is missing, the first two lookups pass, id is
    // R.id.webp_gift_view, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
