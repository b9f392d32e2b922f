/*
 * Binds the dialog_recharge layout: inflate creates the view tree and bind looks up sixteen
 * children by ID in a fixed order, throwing on the first one absent, before building the binding
 * around the ConstraintLayout root. The binding exposes fields for the close button, coin list,
 * tab strip with its ViewPager2, banner, price and balance texts, the dealer ViewStub and the
 * confirm row.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;
import com.youth.banner.Banner;

public final class DialogRechargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Bound as found; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView coinRecyclerView;

  @NonNull
  public final LinearLayoutCompat tabLayout;

  @NonNull
  public final SlidingTabLayout tabSlidingLayout;

  /**
   * Bound as found; this class does not link it to tabSlidingLayout, so any pairing of tabs and
   * pages is set up elsewhere.
   */
  @NonNull
  public final ViewPager2 tabViewPager;

  @NonNull
  public final Banner bannerBanner;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final AppCompatTextView otherText;

  /**
   * Holds the ViewStub itself, not the view it inflates; once ViewStub.inflate() runs, the stub is
   * removed from the hierarchy, so work with the view that inflate() returns.
   */
  @NonNull
  public final ViewStub dealerViewStub;

  @NonNull
  public final AppCompatTextView balanceText;

  @NonNull
  public final LinearLayoutCompat bottomLayout;

  @NonNull
  public final AppCompatTextView confirmText;

  /**
   * Private and reached only through bind; receives each looked-up view in bind's order and
   * assigns fields without checks.
   */
  private DialogRechargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeImage, @NonNull ConstraintLayout contentLayout,
      @NonNull RecyclerView coinRecyclerView, @NonNull LinearLayoutCompat tabLayout,
      @NonNull SlidingTabLayout tabSlidingLayout, @NonNull ViewPager2 tabViewPager,
      @NonNull Banner bannerBanner, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView priceText, @NonNull AppCompatTextView otherText,
      @NonNull ViewStub dealerViewStub, @NonNull FrameLayout payConfirmLayout,
      @NonNull AppCompatTextView balanceText, @NonNull LinearLayoutCompat bottomLayout,
      @NonNull AppCompatTextView confirmText, @NonNull AppCompatTextView priceText0) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.contentLayout = contentLayout;
    this.coinRecyclerView = coinRecyclerView;
    this.tabLayout = tabLayout;
    this.tabSlidingLayout = tabSlidingLayout;
    this.tabViewPager = tabViewPager;
    this.bannerBanner = bannerBanner;
    this.titleText = titleText;
    this.priceText = priceText;
    this.otherText = otherText;
    this.dealerViewStub = dealerViewStub;
    this.balanceText = balanceText;
    this.bottomLayout = bottomLayout;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent, if given, only shapes the root's layout params, and bind sees the
    // dialog_recharge root itself.
    View root = inflater.inflate(R.layout.dialog_recharge, parent, false);
    // parent must be non-null when attachToParent is true, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRechargeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // A failed lookup breaks out past the return with id holding that ID; a view of the wrong
    // class under an ID instead fails at the assignment with ClassCastException.
    missingId: {
      id = R.id.closeImage;
      AppCompatImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.coinRecyclerView;
      RecyclerView coinRecyclerView = rootView.findViewById(id);
      if (coinRecyclerView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      LinearLayoutCompat tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabSlidingLayout;
      SlidingTabLayout tabSlidingLayout = rootView.findViewById(id);
      if (tabSlidingLayout == null) {
        break missingId;
      }

      id = R.id.tabViewPager;
      ViewPager2 tabViewPager = rootView.findViewById(id);
      if (tabViewPager == null) {
        break missingId;
      }

      id = R.id.bannerBanner;
      Banner bannerBanner = rootView.findViewById(id);
      if (bannerBanner == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.priceText;
      AppCompatTextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.otherText;
      AppCompatTextView otherText = rootView.findViewById(id);
      if (otherText == null) {
        break missingId;
      }

      // Must run while the stub is still in the tree: once ViewStub.inflate() has replaced it,
      // looking up dealerViewStub on the same root no longer finds the stub.
      id = R.id.dealerViewStub;
      ViewStub dealerViewStub = rootView.findViewById(id);
      if (dealerViewStub == null) {
        break missingId;
      }

      // payConfirmLayout and, further down, priceText0 must both exist for bind to succeed, like
      // every other ID in this block.
      id = R.id.payConfirmLayout;
      FrameLayout payConfirmLayout = rootView.findViewById(id);
      if (payConfirmLayout == null) {
        break missingId;
      }

      id = R.id.balanceText;
      AppCompatTextView balanceText = rootView.findViewById(id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayoutCompat bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.confirmText;
      AppCompatTextView confirmText = rootView.findViewById(id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.priceText0;
      AppCompatTextView priceText0 = rootView.findViewById(id);
      if (priceText0 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all sixteen lookups succeed; a root of
      // another class passes every check and fails here.
      return new DialogRechargeBinding((ConstraintLayout) rootView, closeImage, contentLayout,
          coinRecyclerView, tabLayout, tabSlidingLayout, tabViewPager, bannerBanner, titleText,
          priceText, otherText, dealerViewStub, payConfirmLayout, balanceText, bottomLayout,
          confirmText, priceText0);
    }
    // Example: with bannerBanner missing, the first six lookups succeed, id is left at
    // bannerBanner, and the message ends with its resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
