/*
 * Binds the dialog_profile layout to typed view references: inflate builds the view tree from that
 * layout, and bind walks it with findViewById, requiring each looked-up child to exist before it
 * constructs the binding. The resulting object holds a FrameLayout root, returned by getRoot, plus
 * public final fields for the profile dialog's texts, images, avatar, tag row, gift list and UID
 * view. Fields are set once in the private constructor and never reassigned, so a binding stays
 * tied to the tree it was built from.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.AvatarView2;
import com.lorbevia.mangostar.ui.widget.UidView;

public final class DialogProfileBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to FrameLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under ID dialog_profile_layout, the first lookup bind makes; if it is missing, the error
   * names that ID before any other child is checked.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView honoursImage;

  @NonNull
  public final FrameLayout honoursLayout;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView ageText;

  /**
   * Holds the view found under ID tv_follow, not an ID named after this field; changing tv_follow
   * in the layout changes what this field refers to.
   */
  @NonNull
  public final AppCompatTextView idText;

  @NonNull
  public final AppCompatImageView countryImage;

  @NonNull
  public final AppCompatImageView vipImage;

  @NonNull
  public final AppCompatImageView levelImage;

  @NonNull
  public final AppCompatTextView signatureText;

  @NonNull
  public final AppCompatImageView avatarFrameImage;

  @NonNull
  public final AvatarView2 avatarView;

  @NonNull
  public final AppCompatImageView mvpFrameImage;

  @NonNull
  public final AppCompatImageView vipFrameImage;

  @NonNull
  public final AppCompatImageView sexAgeImage;

  @NonNull
  public final AppCompatImageView svipImage;

  @NonNull
  public final AppCompatImageView nobleImage;

  @NonNull
  public final LinearLayoutCompat tagLayout;

  /**
   * Bound exactly as found; this class sets no adapter or layout manager on it, so both come from
   * the caller.
   */
  @NonNull
  public final RecyclerView giftRecyclerView;

  @NonNull
  public final AppCompatTextView goldText;

  @NonNull
  public final AppCompatTextView diamondText;

  @NonNull
  public final AppCompatTextView followText;

  @NonNull
  public final AppCompatTextView fansText;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final AppCompatImageView shareImage;

  /**
   * Holds the view found under ID with_draw_fl; it must be an AppCompatImageView or the assignment
   * in bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatImageView moreImage;

  /**
   * A UidView found under ID uid_layout; the layout must declare that exact class or a subclass
   * under this ID for the typed lookup in bind to succeed.
   */
  @NonNull
  public final UidView uidLayout;

  @NonNull
  public final AppCompatTextView followGoldText;

  /**
   * Private, so instances come only from bind, which passes each child only after checking it is
   * non-null; the constructor assigns references as given with no checks of its own.
   */
  private DialogProfileBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull AppCompatImageView honoursImage, @NonNull FrameLayout honoursLayout,
      @NonNull AppCompatTextView nameText, @NonNull AppCompatTextView ageText,
      @NonNull AppCompatImageView sexImage, @NonNull AppCompatTextView idText,
      @NonNull AppCompatImageView countryImage, @NonNull AppCompatImageView vipImage,
      @NonNull AppCompatImageView levelImage, @NonNull AppCompatTextView signatureText,
      @NonNull AppCompatImageView avatarFrameImage, @NonNull AvatarView2 avatarView,
      @NonNull AppCompatImageView mvpFrameImage, @NonNull AppCompatImageView vipFrameImage,
      @NonNull AppCompatImageView sexAgeImage, @NonNull AppCompatImageView svipImage,
      @NonNull AppCompatImageView nobleImage, @NonNull LinearLayoutCompat tagLayout,
      @NonNull RecyclerView giftRecyclerView, @NonNull AppCompatTextView goldText,
      @NonNull AppCompatTextView diamondText, @NonNull AppCompatTextView followText,
      @NonNull AppCompatTextView fansText, @NonNull AppCompatImageView closeImage,
      @NonNull AppCompatImageView shareImage, @NonNull AppCompatImageView moreImage,
      @NonNull UidView uidLayout, @NonNull AppCompatTextView followGoldText) {
    this.rootView = rootView;
    this.layout = layout;
    this.honoursImage = honoursImage;
    this.honoursLayout = honoursLayout;
    this.nameText = nameText;
    this.ageText = ageText;
    this.idText = idText;
    this.countryImage = countryImage;
    this.vipImage = vipImage;
    this.levelImage = levelImage;
    this.signatureText = signatureText;
    this.avatarFrameImage = avatarFrameImage;
    this.avatarView = avatarView;
    this.mvpFrameImage = mvpFrameImage;
    this.vipFrameImage = vipFrameImage;
    this.sexAgeImage = sexAgeImage;
    this.svipImage = svipImage;
    this.nobleImage = nobleImage;
    this.tagLayout = tagLayout;
    this.giftRecyclerView = giftRecyclerView;
    this.goldText = goldText;
    this.diamondText = diamondText;
    this.followText = followText;
    this.fansText = fansText;
    this.closeImage = closeImage;
    this.shareImage = shareImage;
    this.moreImage = moreImage;
    this.uidLayout = uidLayout;
    this.followGoldText = followGoldText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached (attachToRoot false); parent is still passed so
    // LayoutInflater can build the root's layout params from the XML for that parent type.
    View root = inflater.inflate(R.layout.dialog_profile, parent, false);
    // Attaching is done by hand after inflation, so bind always receives the dialog_profile root
    // itself; parent must be non-null here or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfileBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // Every failed lookup breaks out of this labelled block past the return below, leaving id
    // holding the ID just tried; only the success path reaches the constructor. findViewById
    // searches rootView and its descendants, and assigning its result to a typed local throws
    // ClassCastException if a view of another class carries that ID.
    missingId: {
      id = R.id.dialog_profile_layout;
      ConstraintLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.honours_image;
      AppCompatImageView honoursImage = rootView.findViewById(id);
      if (honoursImage == null) {
        break missingId;
      }

      id = R.id.honours_layout;
      FrameLayout honoursLayout = rootView.findViewById(id);
      if (honoursLayout == null) {
        break missingId;
      }

      id = R.id.dialog_profile_name_text;
      AppCompatTextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.age_text;
      AppCompatTextView ageText = rootView.findViewById(id);
      if (ageText == null) {
        break missingId;
      }

      // A view under ID btn_follow must exist and be an AppCompatImageView for bind to succeed.
      id = R.id.btn_follow;
      AppCompatImageView sexImage = rootView.findViewById(id);
      if (sexImage == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      AppCompatTextView idText = rootView.findViewById(id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.country_image;
      AppCompatImageView countryImage = rootView.findViewById(id);
      if (countryImage == null) {
        break missingId;
      }

      id = R.id.vip_image;
      AppCompatImageView vipImage = rootView.findViewById(id);
      if (vipImage == null) {
        break missingId;
      }

      id = R.id.level_image;
      AppCompatImageView levelImage = rootView.findViewById(id);
      if (levelImage == null) {
        break missingId;
      }

      id = R.id.signature_text;
      AppCompatTextView signatureText = rootView.findViewById(id);
      if (signatureText == null) {
        break missingId;
      }

      id = R.id.avatar_frame_image;
      AppCompatImageView avatarFrameImage = rootView.findViewById(id);
      if (avatarFrameImage == null) {
        break missingId;
      }

      id = R.id.dialog_profile_avatar_view;
      AvatarView2 avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.mvp_frame_image;
      AppCompatImageView mvpFrameImage = rootView.findViewById(id);
      if (mvpFrameImage == null) {
        break missingId;
      }

      id = R.id.vip_frame_image;
      AppCompatImageView vipFrameImage = rootView.findViewById(id);
      if (vipFrameImage == null) {
        break missingId;
      }

      id = R.id.sex_age_image;
      AppCompatImageView sexAgeImage = rootView.findViewById(id);
      if (sexAgeImage == null) {
        break missingId;
      }

      id = R.id.svip_image;
      AppCompatImageView svipImage = rootView.findViewById(id);
      if (svipImage == null) {
        break missingId;
      }

      id = R.id.noble_image;
      AppCompatImageView nobleImage = rootView.findViewById(id);
      if (nobleImage == null) {
        break missingId;
      }

      id = R.id.dialog_profile_tag_layout;
      LinearLayoutCompat tagLayout = rootView.findViewById(id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.gift_recycler_view;
      RecyclerView giftRecyclerView = rootView.findViewById(id);
      if (giftRecyclerView == null) {
        break missingId;
      }

      id = R.id.gold_text;
      AppCompatTextView goldText = rootView.findViewById(id);
      if (goldText == null) {
        break missingId;
      }

      id = R.id.diamond_text;
      AppCompatTextView diamondText = rootView.findViewById(id);
      if (diamondText == null) {
        break missingId;
      }

      id = R.id.follow_text;
      AppCompatTextView followText = rootView.findViewById(id);
      if (followText == null) {
        break missingId;
      }

      id = R.id.fans_text;
      AppCompatTextView fansText = rootView.findViewById(id);
      if (fansText == null) {
        break missingId;
      }

      id = R.id.close_image;
      AppCompatImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.dialog_profile_share_image;
      AppCompatImageView shareImage = rootView.findViewById(id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.with_draw_fl;
      AppCompatImageView moreImage = rootView.findViewById(id);
      if (moreImage == null) {
        break missingId;
      }

      id = R.id.uid_layout;
      UidView uidLayout = rootView.findViewById(id);
      if (uidLayout == null) {
        break missingId;
      }

      id = R.id.follow_gold_text;
      AppCompatTextView followGoldText = rootView.findViewById(id);
      if (followGoldText == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout only here, after all child lookups; a root of another
      // class passes every check above and then fails with ClassCastException.
      return new DialogProfileBinding((FrameLayout) rootView, layout, honoursImage, honoursLayout,
          nameText, ageText, sexImage, idText, countryImage, vipImage, levelImage, signatureText,
          avatarFrameImage, avatarView, mvpFrameImage, vipFrameImage, sexAgeImage, svipImage,
          nobleImage, tagLayout, giftRecyclerView, goldText, diamondText, followText, fansText,
          closeImage, shareImage, moreImage, uidLayout, followGoldText);
    }
    // Example: if age_text is absent, the checks for layout, honoursImage, honoursLayout and
    // nameText pass, then the block is left with id set to age_text, and getResourceName turns it
    // into a package:id/age_text style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here signals a layout lacking a required view; the caller gets no
    // binding and no partial result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
