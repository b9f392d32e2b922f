/*
 * Binds a LinearLayoutCompat-rooted screen with a marquee label, a coin image, a content row,
 * radio buttons, several text labels and a ViewPager2. bind resolves fourteen views by id in a
 * fixed order and stops at the first null, throwing a NullPointerException that names that id's
 * resource. Otherwise it casts the root and hands the views to the private constructor, whose
 * final public fields give the owning screen direct access.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.marquee.MarqueeTextView;

public final class FragmentRevenueTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat container;

  /**
   * This is the app's own MarqueeTextView class. The layout must use that class under
   * tv_revenue_tag, or the cast in bind fails.
   */
  @NonNull
  public final MarqueeTextView tvRevenueTag;

  @NonNull
  public final AppCompatImageView imgCoin;

  @NonNull
  public final LinearLayoutCompat llContent;

  @NonNull
  public final AppCompatTextView tvContent;

  /**
   * The radio buttons are AppCompatRadioButton instances. This class does not group them; any
   * grouping comes from the layout.
   */
  @NonNull
  public final AppCompatRadioButton radioButton;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Typed as the framework RadioGroup. The view under radio_group, by contrast, is read as a plain
   * LinearLayout.
   */
  @NonNull
  public final RadioGroup radioGroup2;

  @NonNull
  public final AppCompatRadioButton pkButton;

  @NonNull
  public final AppCompatTextView tvNews;

  @NonNull
  public final AppCompatTextView tvRank;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Several neighbouring parameters share AppCompatTextView or AppCompatImageView types, so a
   * misordered call from bind still compiles. Keep both lists in the same order.
   */
  private FragmentRevenueTagBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat container, @NonNull MarqueeTextView tvRevenueTag,
      @NonNull AppCompatImageView imgCoin, @NonNull LinearLayoutCompat llContent,
      @NonNull AppCompatTextView tvContent, @NonNull LinearLayout radioGroup,
      @NonNull AppCompatRadioButton radioButton, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView tvName, @NonNull RadioGroup radioGroup2,
      @NonNull AppCompatRadioButton pkButton, @NonNull AppCompatTextView tvNews,
      @NonNull AppCompatTextView tvRank, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.container = container;
    this.tvRevenueTag = tvRevenueTag;
    this.imgCoin = imgCoin;
    this.llContent = llContent;
    this.tvContent = tvContent;
    this.radioButton = radioButton;
    this.icon = icon;
    this.tvName = tvName;
    this.radioGroup2 = radioGroup2;
    this.pkButton = pkButton;
    this.tvNews = tvNews;
    this.tvRank = tvRank;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView is a LinearLayoutCompat holding every id below with a view of the
   * expected class. Absent ids raise NullPointerException; wrong classes raise ClassCastException
   * at the failing cast.
   */
  @NonNull
  public static FragmentRevenueTagBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.fragment_revenue_tag_container;
      LinearLayoutCompat container = (LinearLayoutCompat) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tv_revenue_tag;
      MarqueeTextView tvRevenueTag = (MarqueeTextView) rootView.findViewById(id);
      if (tvRevenueTag == null) {
        break missingId;
      }

      id = R.id.img_coin;
      AppCompatImageView imgCoin = (AppCompatImageView) rootView.findViewById(id);
      if (imgCoin == null) {
        break missingId;
      }

      id = R.id.fragment_revenue_tag_ll_content;
      LinearLayoutCompat llContent = (LinearLayoutCompat) rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.fragment_revenue_tag_tv_content;
      AppCompatTextView tvContent = (AppCompatTextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // Read as a LinearLayout, so any LinearLayout subclass under radio_group passes the cast,
      // including a RadioGroup, which extends LinearLayout.
      id = R.id.radio_group;
      LinearLayout radioGroup = (LinearLayout) rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_button;
      AppCompatRadioButton radioButton = (AppCompatRadioButton) rootView.findViewById(id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.fragment_revenue_tag_icon;
      AppCompatImageView icon = (AppCompatImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mRevenueTv;
      AppCompatTextView tvName = (AppCompatTextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.fragment_revenue_tag_radio_group2;
      RadioGroup radioGroup2 = (RadioGroup) rootView.findViewById(id);
      if (radioGroup2 == null) {
        break missingId;
      }

      id = R.id.pk_button;
      AppCompatRadioButton pkButton = (AppCompatRadioButton) rootView.findViewById(id);
      if (pkButton == null) {
        break missingId;
      }

      id = R.id.tv_news;
      AppCompatTextView tvNews = (AppCompatTextView) rootView.findViewById(id);
      if (tvNews == null) {
        break missingId;
      }

      id = R.id.fragment_revenue_tag_tv_rank;
      AppCompatTextView tvRank = (AppCompatTextView) rootView.findViewById(id);
      if (tvRank == null) {
        break missingId;
      }

      // This is the last lookup. For example, if only the pager were missing, all thirteen earlier
      // checks would pass and the message would name fragment_revenue_tag_pager.
      id = R.id.fragment_revenue_tag_pager;
      ViewPager2 pager = (ViewPager2) rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // The root is cast only here, after every child has been found.
      return new FragmentRevenueTagBinding((LinearLayoutCompat) rootView, container, tvRevenueTag,
          imgCoin, llContent, tvContent, radioGroup, radioButton, icon, tvName, radioGroup2,
          pkButton, tvNews, tvRank, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
