/*
 * Hosts one swipeable page per live country, with tabs titled by country name, and opens on the
 * requested country. createIntent packs the country list and the start index. initViews turns the
 * list into matching arrays of titles and CountryLiveFragment pages, and initListeners binds the
 * views and hands both arrays to the pager and the tab strip. initListeners reads fragments and
 * tabTitles, so initViews must run first.
 */
package com.lorbevia.mangostar.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LiveCountry;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.home.fragment.CountryLiveFragment;

import java.util.ArrayList;
import java.util.List;

public class CountryLiveActivity extends BaseActivity {

    @BindView(R.id.tab_sl)
    SlidingTabLayout mTabSl;
    @BindView(R.id.pager_vpr)
    ViewPager2 mPagerVpr;

    private List<Fragment> fragments;
    private String[] tabTitles;
    private int position;

    /**
     * selectIndex is the tab shown first, given as an index into liveCountries.
     */
    public static Intent createIntent(Context context, ArrayList<LiveCountry> liveCountries, int selectIndex) {
        Intent intent = new Intent(context, CountryLiveActivity.class);

        intent.putParcelableArrayListExtra("live_country", liveCountries);
        intent.putExtra("position", selectIndex);
        return intent;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The list extra must be present, as createIntent puts it; if it is missing, the size()
        // call below fails.
        List<LiveCountry> liveCountries = intent.getParcelableArrayListExtra("live_country");
        position = intent.getIntExtra("position", 0);
        fragments = new ArrayList<>();
        tabTitles = new String[liveCountries.size()];

        LiveCountry liveCountry;
        // Index i of tabTitles and index i of fragments describe the same country, which keeps tab
        // i and page i in step.
        for (int i = 0; i < liveCountries.size(); i++) {
            liveCountry = liveCountries.get(i);
            tabTitles[i] = liveCountry.getName();
            fragments.add(CountryLiveFragment.newInstance(liveCountry.getCode()));
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {
        // The bound views stay null until this call, so it has to come before any use of mTabSl or
        // mPagerVpr.
        ButterKnife.bind(this);

        FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @Override
            public @NonNull Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        mPagerVpr.setAdapter(fragmentStateAdapter);
        mTabSl.setViewPager(mPagerVpr, tabTitles);
        // Passing false jumps straight to the start page with no scroll animation.
        mPagerVpr.setCurrentItem(position, false);
    }

    @OnClick({R.id.country_live_back})
    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country_live;
    }
}
