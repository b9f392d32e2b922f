/*
 * Shows a user's contribution ranking in daily, weekly and monthly tabs, each a
 * ContributionFragment for the uid from the "contribution_uid" extra. The three fragments are
 * built up front in initListeners and handed to a ViewPager2 by position. The tab strip is linked
 * to the pager afterwards.
 */
package com.lorbevia.mangostar.ui.me.info.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.RankPeriod;
import com.lorbevia.mangostar.databinding.ActivityContributionBinding;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.me.info.fragment.ContributionFragment;

import java.util.ArrayList;
import java.util.List;

public class ContributionActivity extends BaseActivity {

    private ActivityContributionBinding binding;

    private long contributionUid;

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The extra key must match the one read in initViews; without it the uid is 0.
     */
    public static Intent createIntent(Context context, long contributionUid) {
        Intent intent = new Intent(context, ContributionActivity.class);
        intent.putExtra("contribution_uid", contributionUid);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            contributionUid = intent.getLongExtra("contribution_uid", 0L);
        }
    }

    @Override
    protected void initListeners() {
        binding = ActivityContributionBinding.inflate(LayoutInflater.from(this), null, false);
        setContentView(binding.getRoot());
        binding.backView.setOnClickListener(this::onBackClicked);
        // Title order must match fragment order: index 0 daily, 1 weekly, 2 monthly.
        String[] tabs = new String[] {getString(R.string.contribution_daily), getString(R.string.contribution_weekly), getString(R.string.contribution_monthly)};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ContributionFragment.newInstance(RankPeriod.DAILY, contributionUid));
        fragments.add(ContributionFragment.newInstance(RankPeriod.WEEKLY, contributionUid));
        fragments.add(ContributionFragment.newInstance(RankPeriod.MONTHLY, contributionUid));
        FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {

            @Override
            public int getItemCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the prebuilt instance for the position; the count of 3 comes from the
                // list size.
                return fragments.get(position);
            }
        };
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setViewPager(binding.viewPager, tabs);
    }

    @Override
    protected void loadData() {

    }
}
