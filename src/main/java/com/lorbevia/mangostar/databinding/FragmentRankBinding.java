/*
 * Binds a FrameLayout-rooted screen that carries six framed tab icons, a row container, a header,
 * badge images, a sliding tab strip, a ViewPager2 and an overlay view. bind resolves the views by
 * id in a fixed sequence: tab pairs, header and badges, then strip, pager and overlay. It exits at
 * the first null and reports that id's resource name in a NullPointerException. The root is cast
 * and the private constructor called only after every lookup succeeds, so a holder is either
 * complete or not created.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;

/**
 * The fields only keep references for the owning screen. Nothing here registers listeners or
 * changes the views.
 */
public final class FragmentRankBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Tabs come as frame and icon pairs, each found by its own id, so a layout that lacks only an
   * icon still fails bind.
   */
  @NonNull
  public final FrameLayout firstTabFrame;

  @NonNull
  public final AppCompatImageView firstTabIcon;

  @NonNull
  public final FrameLayout secondTabFrame;

  @NonNull
  public final AppCompatImageView secondTabIcon;

  @NonNull
  public final FrameLayout thirdTabFrame;

  @NonNull
  public final AppCompatImageView thirdTabIcon;

  /**
   * The row is resolved between the third and fourth tab pairs, so its absence is reported before
   * any problem with tabs four to six.
   */
  @NonNull
  public final LinearLayoutCompat tabRow;

  @NonNull
  public final FrameLayout fourthTabFrame;

  @NonNull
  public final AppCompatImageView fourthTabIcon;

  @NonNull
  public final FrameLayout fifthTabFrame;

  @NonNull
  public final AppCompatImageView fifthTabIcon;

  @NonNull
  public final FrameLayout sixthTabFrame;

  @NonNull
  public final AppCompatImageView sixthTabIcon;

  /**
   * The header and badges are resolved after all six tab pairs. Their ids follow no single
   * pattern, so check each one against the layout.
   */
  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final AppCompatImageView badgeIcon1;

  @NonNull
  public final AppCompatImageView badgeIcon2;

  @NonNull
  public final AppCompatImageView badgeIcon3;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Typed as a plain View, so any widget under view_pager_touch_cover is accepted without a cast.
   */
  @NonNull
  public final View viewPagerTouchCover;

  /**
   * Many neighbouring parameters share a type, so a swapped argument in bind would still compile.
   * Keep the call in bind aligned with this parameter list.
   */
  private FragmentRankBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout firstTabFrame, @NonNull AppCompatImageView firstTabIcon,
      @NonNull FrameLayout secondTabFrame, @NonNull AppCompatImageView secondTabIcon,
      @NonNull FrameLayout thirdTabFrame, @NonNull AppCompatImageView thirdTabIcon,
      @NonNull LinearLayoutCompat tabRow, @NonNull FrameLayout fourthTabFrame,
      @NonNull AppCompatImageView fourthTabIcon, @NonNull FrameLayout fifthTabFrame,
      @NonNull AppCompatImageView fifthTabIcon, @NonNull FrameLayout sixthTabFrame,
      @NonNull AppCompatImageView sixthTabIcon, @NonNull ConstraintLayout clHeader,
      @NonNull AppCompatImageView badgeIcon1, @NonNull AppCompatImageView badgeIcon2,
      @NonNull AppCompatImageView badgeIcon3, @NonNull AppCompatImageView badgeIcon4,
      @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager2 viewPager,
      @NonNull View viewPagerTouchCover) {
    this.rootView = rootView;
    this.firstTabFrame = firstTabFrame;
    this.firstTabIcon = firstTabIcon;
    this.secondTabFrame = secondTabFrame;
    this.secondTabIcon = secondTabIcon;
    this.thirdTabFrame = thirdTabFrame;
    this.thirdTabIcon = thirdTabIcon;
    this.tabRow = tabRow;
    this.fourthTabFrame = fourthTabFrame;
    this.fourthTabIcon = fourthTabIcon;
    this.fifthTabFrame = fifthTabFrame;
    this.fifthTabIcon = fifthTabIcon;
    this.sixthTabFrame = sixthTabFrame;
    this.sixthTabIcon = sixthTabIcon;
    this.clHeader = clHeader;
    this.badgeIcon1 = badgeIcon1;
    this.badgeIcon2 = badgeIcon2;
    this.badgeIcon3 = badgeIcon3;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.viewPagerTouchCover = viewPagerTouchCover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a FrameLayout containing every id below with a view of the cast
   * type. A view with the right id but another class fails with ClassCastException rather than the
   * NullPointerException used for absent ids.
   */
  @NonNull
  public static FragmentRankBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // Each lookup follows the same three steps: set id, find, break on null. When adding a view,
    // keep the id assignment before findViewById, or the error would name the previous view.
    missingId: {
      id = R.id.fragment_rank_first_tab_frame;
      FrameLayout firstTabFrame = (FrameLayout) rootView.findViewById(id);
      if (firstTabFrame == null) {
        break missingId;
      }

      id = R.id.fragment_rank_first_tab_icon;
      AppCompatImageView firstTabIcon = (AppCompatImageView) rootView.findViewById(id);
      if (firstTabIcon == null) {
        break missingId;
      }

      // The second and third tab pairs use the ids shown here rather than the fragment_rank_
      // pattern, so the layout has to define exactly these names.
      id = R.id.item_hot_country_frame_two;
      FrameLayout secondTabFrame = (FrameLayout) rootView.findViewById(id);
      if (secondTabFrame == null) {
        break missingId;
      }

      id = R.id.fans_count_tv;
      AppCompatImageView secondTabIcon = (AppCompatImageView) rootView.findViewById(id);
      if (secondTabIcon == null) {
        break missingId;
      }

      id = R.id.item_hot_country_frame_three;
      FrameLayout thirdTabFrame = (FrameLayout) rootView.findViewById(id);
      if (thirdTabFrame == null) {
        break missingId;
      }

      id = R.id.item_hot_country_image_three;
      AppCompatImageView thirdTabIcon = (AppCompatImageView) rootView.findViewById(id);
      if (thirdTabIcon == null) {
        break missingId;
      }

      id = R.id.fragment_rank_tab_row;
      LinearLayoutCompat tabRow = (LinearLayoutCompat) rootView.findViewById(id);
      if (tabRow == null) {
        break missingId;
      }

      id = R.id.fragment_rank_fourth_tab_frame;
      FrameLayout fourthTabFrame = (FrameLayout) rootView.findViewById(id);
      if (fourthTabFrame == null) {
        break missingId;
      }

      id = R.id.fragment_rank_fourth_tab_icon;
      AppCompatImageView fourthTabIcon = (AppCompatImageView) rootView.findViewById(id);
      if (fourthTabIcon == null) {
        break missingId;
      }

      id = R.id.fragment_rank_fifth_tab_frame;
      FrameLayout fifthTabFrame = (FrameLayout) rootView.findViewById(id);
      if (fifthTabFrame == null) {
        break missingId;
      }

      id = R.id.fragment_rank_fifth_tab_icon;
      AppCompatImageView fifthTabIcon = (AppCompatImageView) rootView.findViewById(id);
      if (fifthTabIcon == null) {
        break missingId;
      }

      id = R.id.frame_seven;
      FrameLayout sixthTabFrame = (FrameLayout) rootView.findViewById(id);
      if (sixthTabFrame == null) {
        break missingId;
      }

      id = R.id.image_seven;
      AppCompatImageView sixthTabIcon = (AppCompatImageView) rootView.findViewById(id);
      if (sixthTabIcon == null) {
        break missingId;
      }

      id = R.id.cl_header;
      ConstraintLayout clHeader = (ConstraintLayout) rootView.findViewById(id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.mLiveCertIv;
      AppCompatImageView badgeIcon1 = (AppCompatImageView) rootView.findViewById(id);
      if (badgeIcon1 == null) {
        break missingId;
      }

      id = R.id.fragment_rank_badge_icon2;
      AppCompatImageView badgeIcon2 = (AppCompatImageView) rootView.findViewById(id);
      if (badgeIcon2 == null) {
        break missingId;
      }

      id = R.id.fragment_rank_badge_icon3;
      AppCompatImageView badgeIcon3 = (AppCompatImageView) rootView.findViewById(id);
      if (badgeIcon3 == null) {
        break missingId;
      }

      id = R.id.fragment_rank_badge_icon4;
      AppCompatImageView badgeIcon4 = (AppCompatImageView) rootView.findViewById(id);
      if (badgeIcon4 == null) {
        break missingId;
      }

      id = R.id.fragment_rank_tab_layout;
      SlidingTabLayout tabLayout = (SlidingTabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.fragment_rank_view_pager;
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // This is the last lookup, so a missing overlay is reported only when all earlier views
      // exist.
      id = R.id.view_pager_touch_cover;
      View viewPagerTouchCover = rootView.findViewById(id);
      if (viewPagerTouchCover == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, so a wrong root type shows up once every child
      // has been found.
      return new FragmentRankBinding((FrameLayout) rootView, firstTabFrame, firstTabIcon,
          secondTabFrame, secondTabIcon, thirdTabFrame, thirdTabIcon, tabRow, fourthTabFrame,
          fourthTabIcon, fifthTabFrame, fifthTabIcon, sixthTabFrame, sixthTabIcon, clHeader,
          badgeIcon1, badgeIcon2, badgeIcon3, badgeIcon4, tabLayout, viewPager,
          viewPagerTouchCover);
    }
    // For example, if fragment_rank_tab_row were missing, the break leaves id set to it, and
    // getResourceName turns that into the package-qualified name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
