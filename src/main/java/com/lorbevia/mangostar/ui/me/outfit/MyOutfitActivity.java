/*
 * Hosts a pager with four outfit pages and a coupon page, and opens it on the page given by the
 * outfit_type extra. initViews inflates the view binding and reads the extra. initListeners builds
 * the pages, the tab strip and the analytics callback, then jumps to that page. onNewIntent moves
 * an instance that is already open to a newly requested page. Pages 0 to 3 are OutfitFragment
 * instances for index 0 to 3 and page 4 is the coupon fragment, in the same order as the tab
 * titles.
 */
package com.lorbevia.mangostar.ui.me.outfit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.databinding.ActivityMyOutfitBinding;
import com.lorbevia.mangostar.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyOutfitActivity extends BaseActivity {

    private ActivityMyOutfitBinding binding;
    private int outfitType;

    @Override
    protected int getLayoutId() {
        // No layout id is given here because initViews sets the content view from the generated
        // binding.
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        binding = ActivityMyOutfitBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        if (intent != null) {
            outfitType = intent.getIntExtra("outfit_type", 0);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {
        // The titles must stay index-aligned with the fragments list below, since the tab layout
        // pairs them by position.
        String[] titles = new String[]{getString(R.string.outfit_tab_a_special_id),
                getString(R.string.outfit_tab_car), getString(R.string.outfit_tab_headwear),
                getString(R.string.outfit_tab_bubble), getString(R.string.outfit_tab_coupon)};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(OutfitFragment.newInstance(0));
        fragments.add(OutfitFragment.newInstance(1));
        fragments.add(OutfitFragment.newInstance(2));
        fragments.add(OutfitFragment.newInstance(3));
        fragments.add(CouponFragment.Factory.newInstance());
        // createFragment hands out the pre-built instances from the list rather than creating new
        // ones.
        FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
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
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Positions 0 to 4 map one-to-one onto the tab events, in title order.
                if (position == 0) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.SPECIAL_ID);
                } else if (position == 1) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.CAR);
                } else if (position == 2) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.HEADHEAR);
                } else if (position == 3) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.BUBBLE);
                } else if (position == 4) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.COUPON);
                }
            }
        });
        binding.tabLayout.setViewPager(binding.pager, titles);
        // Passing false jumps without a scroll animation, so outfit_type 3 opens directly on the
        // fourth tab.
        binding.pager.setCurrentItem(outfitType, false);
        binding.backView.setOnClickListener(this::onBackClick);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            outfitType = intent.getIntExtra("outfit_type", 0);
        }
        binding.pager.setCurrentItem(outfitType);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Opens on the first page, since no outfit_type extra is set.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MyOutfitActivity.class);
    }

    /**
     * outfitType is used directly as the pager index.
     */
    public static Intent newIntentWithType(Context context, int outfitType) {
        Intent intent = new Intent(context, MyOutfitActivity.class);
        intent.putExtra("outfit_type", outfitType);
        return intent;
    }

}
