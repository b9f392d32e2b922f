/*
 * A fragment version of the outfit pager whose current tab can be driven from outside and whose
 * close button is reported to a listener. restoreState reads outfit_type from the arguments and
 * subscribes to the tab LiveData of the activity-scoped ShopViewModel. initViews binds the layout,
 * builds the same four outfit pages plus the coupon page under the child fragment manager, and
 * sets the starting tab. outfitType is the state both paths share: a tab value that arrives while
 * binding is null is only stored, and initViews reads it when it sets the tab strip's starting
 * tab.
 */
package com.lorbevia.mangostar.ui.me.outfit;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.databinding.FragmentMyOutfitBinding;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.vm.ShopViewModel;

import java.util.ArrayList;
import java.util.List;

public class MyOutfitFragment extends BaseFragment {

    /**
     * Lets the host react to the back image, because the fragment does not remove itself.
     */
    public interface OnCloseListener {
        void onClose();
    }

    private FragmentMyOutfitBinding binding;
    private int outfitType;
    private OnCloseListener callback;

    private ShopViewModel shopViewModel;

    private FragmentActivity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_outfit;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        activity = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            outfitType = arguments.getInt("outfit_type", 0);
        }
        if (activity != null) {
            // Scoping to the activity rather than the fragment shares one ShopViewModel, and its
            // tab value, with everything else the activity hosts.
            shopViewModel = new ViewModelProvider(activity).get(ShopViewModel.class);
            // The fragment itself is the lifecycle owner, so updates stop once it is destroyed.
            shopViewModel.getCurrentTab().observe(this, this::setCurrentTab);
        }
    }

    private void setCurrentTab(Integer integer) {
        // The value is kept even when there is no binding, so that initViews can apply it.
        outfitType = integer;
        if (binding != null) {
            binding.pager.setCurrentItem(outfitType);
        }
    }

    @Override
    protected void initViews(View view) {
        binding = FragmentMyOutfitBinding.bind(view);
        String[] titles = new String[]{getString(R.string.outfit_tab_a_special_id),
                getString(R.string.outfit_tab_car), getString(R.string.outfit_tab_headwear),
                getString(R.string.outfit_tab_bubble), getString(R.string.outfit_tab_coupon)};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(OutfitFragment.newInstance(0));
        fragments.add(OutfitFragment.newInstance(1));
        fragments.add(OutfitFragment.newInstance(2));
        fragments.add(OutfitFragment.newInstance(3));
        fragments.add(CouponFragment.Factory.newInstance());
        // The child fragment manager makes the pages owned by this fragment rather than by its
        // activity.
        FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        binding.pager.setAdapter(fragmentStateAdapter);
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Positions 0 to 3 send the matching tab events.
                if (position == 0) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.SPECIAL_ID);
                } else if (position == 1) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.CAR);
                } else if (position == 2) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.HEADHEAR);
                } else if (position == 3) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.BUBBLE);
                }
            }
        });
        binding.tabLayout.setViewPager(binding.pager, titles);
        // The starting tab comes from outfitType, which holds either the argument value or a tab
        // already received from the ViewModel.
        binding.tabLayout.setCurrentTab(outfitType, false);
        binding.imgBack.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View v) {
        // With no callback set, clicking back does nothing.
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    protected void initListeners() {

    }

    public static MyOutfitFragment newInstance() {

        // No outfit_type is put in the arguments, so the tab starts at 0 unless the ViewModel
        // supplies one.
        Bundle args = new Bundle();

        MyOutfitFragment fragment = new MyOutfitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(OnCloseListener callback) {
        this.callback = callback;
    }

}
