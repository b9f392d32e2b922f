/*
 * Builds a store screen with one tab per item category, each page a StoreItemFragment.
 * restoreState reads the arguments and builds the title and page lists in the same order. The
 * first tab, for special IDs, is added only when the app configuration enables it. initViews then
 * attaches those lists to a ViewPager2 and the sliding tab strip. It also logs an analytics event
 * per category page and forwards the back and right buttons to an optional NavigationListener. The
 * lists must be filled before initViews runs, because the adapter and tab strip read them
 * directly.
 */
package com.lorbevia.mangostar.ui.me.store;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.databinding.FragmentStoreBinding;
import com.lorbevia.mangostar.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends BaseFragment {

  /**
   * Parallel lists: titles.get(i) labels the tab whose page is fragments.get(i).
   */
  private List<Fragment> fragments;
  private ArrayList<String> titles;
  private NavigationListener listener;
  /**
   * Read once in restoreState; onPageSelected rechecks it to turn a page position into a category.
   */
  private AppConfs confs;

  private FragmentStoreBinding binding;
  private boolean mine;
  private int tabIndex;
  private boolean fragmentType;
  private void initArguments() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      // Absent keys fall back to false and to tab 0.
      mine = bundle.getBoolean("mine", false);
      tabIndex = bundle.getInt("tab_index", 0);
      fragmentType = bundle.getBoolean("store_fragment_type");
    }
  }

  private void onBackClick(View view) {
    if (listener != null) {
      listener.onBackClicked();
    }
  }

  private void onRightClick(View view) {
    if (listener != null) {
      listener.onRightClicked();
    }
  }

  public static StoreFragment newInstance(boolean fragmentType) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("store_fragment_type", fragmentType);
    StoreFragment fragment = new StoreFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  public void setListener(NavigationListener listener) {
    this.listener = listener;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_store;
  }

  @Override
  protected void restoreState(@Nullable Bundle savedInstanceState) {
    getActivity();
    initArguments();
    titles = new ArrayList<>();
    fragments = new ArrayList<>();
    confs = new AppConfsRepo().getConfs();
    // Category 0, special IDs, appears only when the configuration exists and enables it, so the
    // page count is either 3 or 4.
    if(confs != null && confs.isOpenSpecialId()){
      titles.add(getString(R.string.special_title));
      fragments.add(StoreItemFragment.newInstance(mine, 0, fragmentType));
    }
    titles.add(getString(R.string.car_title));
    titles.add(getString(R.string.headwear_title));
    titles.add(getString(R.string.bubble_title));
    // Categories 1 to 3 are always present, in the same order as their titles above.
    fragments.add(StoreItemFragment.newInstance(mine, 1, fragmentType));
    fragments.add(StoreItemFragment.newInstance(mine, 2, fragmentType));
    fragments.add(StoreItemFragment.newInstance(mine, 3, fragmentType));
  }

  @Override
  protected void initViews(View rootView) {
    binding = FragmentStoreBinding.bind(rootView);

    // The title, and whether the right button is shown, depend on the mine flag; INVISIBLE keeps
    // the button's space in the layout.
    binding.tvTitle.setText(mine ? R.string.me_store : R.string.outfit_text);
    binding.ivRight.setVisibility(mine ? View.INVISIBLE : View.VISIBLE);

    FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
      @NonNull
      @Override
      public Fragment createFragment(int position) {
        // The adapter hands back the prebuilt instances instead of creating new pages.
        return fragments.get(position);
      }

      @Override
      public int getItemCount() {
        return fragments.size();
      }
    };

    binding.vpPager.setAdapter(fragmentStateAdapter);
    binding.vpPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Turns the position into a category number. With the special tab shown, position 1 is
        // category 1 (car), and position 0 (special) logs nothing. Without it, position 0 + 1 = 1
        // is car.
        int itemSize = position;
        // Without the special-id tab the pages start at the car tab.
        if(confs == null || !confs.isOpenSpecialId()){
          itemSize = position + 1;
        }
        if (itemSize == 1) {
          AnalyticsManager.getInstance().trackEvent(UiEvent.CAR);
        } else if (itemSize == 2) {
          AnalyticsManager.getInstance().trackEvent(UiEvent.HEADHEAR);
        } else if (itemSize == 3) {
          AnalyticsManager.getInstance().trackEvent(UiEvent.BUBBLE);
        }
      }
    });

    // The tab strip takes its titles from the same list, so the titles and pages must stay the
    // same length.
    binding.slTab.setViewPager(binding.vpPager, titles.toArray(new String[0]));
    // tabIndex counts tabs as shown, so index 0 is the special tab when it exists and the car tab
    // otherwise.
    binding.slTab.setCurrentTab(tabIndex, false);
    // Both buttons do nothing until setListener has supplied a listener.
    binding.ivBack.setOnClickListener(v -> onBackClick(v));
    binding.ivRight.setOnClickListener(v -> onRightClick(v));
  }

  @Override
  protected void initListeners() {

  }

  /**
   * Implemented by the host to react to the back and right buttons.
   */
  public interface NavigationListener {

    void onBackClicked();

    void onRightClicked();
  }
}
