/*
 * Binds ten SVGAImageView children of a party_pk_result merge layout, five per side: four numbered
 * punish views and one result view each for blue and for red. inflate merges the children into the
 * caller's parent and binds that parent, so the binding's root is the container rather than a
 * layout view. bind looks all ten ids up, blue before red, and throws naming the first missing
 * one, so it never returns a partially filled binding.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Binding for layout/party_pk_result.xml, a merge layout inflated straight into its parent, which
 * becomes the root.
 */
public final class PartyPkResultBinding implements ViewBinding {
  /**
   * The parent container given to inflate or bind. getRoot returns it as a plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SVGAImageView bluePunishSiv1;

  @NonNull
  public final SVGAImageView bluePunishSiv2;

  @NonNull
  public final SVGAImageView bluePunishSiv3;

  @NonNull
  public final SVGAImageView bluePunishSiv4;

  @NonNull
  public final SVGAImageView blueResultSiv;

  @NonNull
  public final SVGAImageView redPunishSiv1;

  @NonNull
  public final SVGAImageView redPunishSiv2;

  @NonNull
  public final SVGAImageView redPunishSiv3;

  @NonNull
  public final SVGAImageView redPunishSiv4;

  @NonNull
  public final SVGAImageView redResultSiv;

  private PartyPkResultBinding(@NonNull View rootView, @NonNull SVGAImageView bluePunishSiv1,
      @NonNull SVGAImageView bluePunishSiv2, @NonNull SVGAImageView bluePunishSiv3,
      @NonNull SVGAImageView bluePunishSiv4, @NonNull SVGAImageView blueResultSiv,
      @NonNull SVGAImageView redPunishSiv1, @NonNull SVGAImageView redPunishSiv2,
      @NonNull SVGAImageView redPunishSiv3, @NonNull SVGAImageView redPunishSiv4,
      @NonNull SVGAImageView redResultSiv) {
    this.rootView = rootView;
    this.bluePunishSiv1 = bluePunishSiv1;
    this.bluePunishSiv2 = bluePunishSiv2;
    this.bluePunishSiv3 = bluePunishSiv3;
    this.bluePunishSiv4 = bluePunishSiv4;
    this.blueResultSiv = blueResultSiv;
    this.redPunishSiv1 = redPunishSiv1;
    this.redPunishSiv2 = redPunishSiv2;
    this.redPunishSiv3 = redPunishSiv3;
    this.redPunishSiv4 = redPunishSiv4;
    this.redResultSiv = redResultSiv;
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
  public static PartyPkResultBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent) {
    // A merge layout needs a parent to receive its children, so the null case is rejected before
    // inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the merged children to parent and
    // returns parent, so its result is not kept.
    inflater.inflate(R.layout.party_pk_result, parent);
    // bind scans the whole parent. If parent already holds views with these ids, for instance from
    // an earlier inflate into it, findViewById returns the first match found, which may not be the
    // new one.
    return bind(parent);
  }

  @NonNull
  public static PartyPkResultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.blue_punish_siv1;
      // Each lookup's implicit cast to SVGAImageView throws ClassCastException if the id belongs
      // to another view class.
      SVGAImageView bluePunishSiv1 = rootView.findViewById(id);
      if (bluePunishSiv1 == null) {
        break missingId;
      }

      id = R.id.blue_punish_siv2;
      SVGAImageView bluePunishSiv2 = rootView.findViewById(id);
      if (bluePunishSiv2 == null) {
        break missingId;
      }

      id = R.id.blue_punish_siv3;
      SVGAImageView bluePunishSiv3 = rootView.findViewById(id);
      if (bluePunishSiv3 == null) {
        break missingId;
      }

      id = R.id.blue_punish_siv4;
      SVGAImageView bluePunishSiv4 = rootView.findViewById(id);
      if (bluePunishSiv4 == null) {
        break missingId;
      }

      // Each side's result view is checked after its four punish views. The order only affects
      // which id a failure names.
      id = R.id.blue_result_siv;
      SVGAImageView blueResultSiv = rootView.findViewById(id);
      if (blueResultSiv == null) {
        break missingId;
      }

      id = R.id.red_punish_siv1;
      SVGAImageView redPunishSiv1 = rootView.findViewById(id);
      if (redPunishSiv1 == null) {
        break missingId;
      }

      id = R.id.red_punish_siv2;
      SVGAImageView redPunishSiv2 = rootView.findViewById(id);
      if (redPunishSiv2 == null) {
        break missingId;
      }

      id = R.id.red_punish_siv3;
      SVGAImageView redPunishSiv3 = rootView.findViewById(id);
      if (redPunishSiv3 == null) {
        break missingId;
      }

      id = R.id.red_punish_siv4;
      SVGAImageView redPunishSiv4 = rootView.findViewById(id);
      if (redPunishSiv4 == null) {
        break missingId;
      }

      id = R.id.red_result_siv;
      SVGAImageView redResultSiv = rootView.findViewById(id);
      if (redResultSiv == null) {
        break missingId;
      }

      // rootView is not cast here, so any View passes once all ten children are found.
      return new PartyPkResultBinding(rootView, bluePunishSiv1, bluePunishSiv2, bluePunishSiv3,
          bluePunishSiv4, blueResultSiv, redPunishSiv1, redPunishSiv2, redPunishSiv3, redPunishSiv4,
          redResultSiv);
    }
    // For example, if red_punish_siv3 is the only missing id, seven lookups pass and the eighth
    // breaks out. id is then R.id.red_punish_siv3, and its full resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
