/*
 * Wraps the fragment_audience_rank layout so callers reach its ViewPager2 and RadioGroup through
 * typed fields instead of repeated lookups. Both inflate overloads end in bind, which finds each
 * required child under the root and throws if any is absent. The constructor runs only after every
 * lookup succeeds. The three radio buttons must be present for bind to pass, yet only the pager
 * and the radio group are kept as fields.
 */
package com.lorbevia.mangostar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lorbevia.mangostar.R;

public final class FragmentAudienceRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final RadioGroup rgTab;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * AppCompatRadioButton arguments are received but no field stores them.
   */
  private FragmentAudienceRankBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ViewPager2 pager, @NonNull AppCompatRadioButton rbTotal,
      @NonNull AppCompatRadioButton rbWeek, @NonNull RadioGroup rgTab,
      @NonNull AppCompatRadioButton rbDay) {
    this.rootView = rootView;
    this.pager = pager;
    this.rgTab = rgTab;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudienceRankBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout attributes on the root element that need a parent for their
    // params are not applied, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudienceRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, even when attachToParent is true, so bind receives the layout's
    // own root rather than the parent; attachment happens through the explicit addView.
    View root = inflater.inflate(R.layout.fragment_audience_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudienceRankBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rb_total;
      AppCompatRadioButton rbTotal = rootView.findViewById(id);
      if (rbTotal == null) {
        break missingId;
      }

      id = R.id.rb_week;
      AppCompatRadioButton rbWeek = rootView.findViewById(id);
      if (rbWeek == null) {
        break missingId;
      }

      id = R.id.rg_tab;
      RadioGroup rgTab = rootView.findViewById(id);
      if (rgTab == null) {
        break missingId;
      }

      id = R.id.rb_day;
      AppCompatRadioButton rbDay = rootView.findViewById(id);
      if (rbDay == null) {
        break missingId;
      }

      return new FragmentAudienceRankBinding((LinearLayoutCompat) rootView, pager, rbTotal, rbWeek,
          rgTab, rbDay);
    }
    // id still holds the constant of the failed lookup. For example, when the week button is
    // missing it equals R.id.rb_week, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
