/*
 * Builds a screen with two pages, time and revenue, each a RevenueTagFragment, inside a ViewPager2
 * with a sliding tab strip above it. initViews fills the title array and the fragment list.
 * initListeners then inflates the binding, sets it as the content view, attaches the pager adapter
 * and the tabs, and wires the back and withdraw buttons. That setup reads tabTitles and fragments,
 * so it relies on initViews having run first. Withdraw opens a web page at the configured withdraw
 * URL, after PageRouter.appendH5Params adds its parameters.
 */
package com.lorbevia.mangostar.ui.me.account.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.databinding.ActivityLiveTimeRevenueBinding;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.me.account.fragment.RevenueTagFragment;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveTimeRevenueActivity extends BaseActivity {

    private ActivityLiveTimeRevenueBinding binding;
    private String[] tabTitles;
    private List<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

        // The order matches the fragment list: index 0 is the time page and index 1 is the revenue
        // page.
        tabTitles = new String[] {getString(R.string.title_time), getString(R.string.title_revenue)};
        fragments = new ArrayList<>();
        // The first page gets newInstance(1) and the second gets newInstance(2).
        fragments.add(RevenueTagFragment.newInstance(1));
        fragments.add(RevenueTagFragment.newInstance(2));

    }

    @Override
    protected void initListeners() {
        // The content view is set from the binding here, and every binding field used below
        // depends on it.
        binding = ActivityLiveTimeRevenueBinding.inflate(LayoutInflater.from(this), null, false);
        setContentView(binding.getRoot());

        StatusBarUtil.applyStatusBarOffset(this, binding.topBar);

        // Hands the prebuilt fragments out by position, and the item count follows the list, which
        // gives two pages.
        FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {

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
        binding.viewPager.setAdapter(pagerAdapter);
        // The strip takes its labels from tabTitles, so that array's length has to match the
        // fragment count.
        binding.tabLayout.setViewPager(binding.viewPager, tabTitles);

        binding.backView.setOnClickListener(this::onBackClicked);

        // The config is read once, when the listeners are set. Later clicks use this snapshot.
        AppConfsRepo confsRepo = new AppConfsRepo();
        AppConfs appConfs = confsRepo.getConfs();
        binding.withdrawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing when the config is null or its withdraw URL is null or
                // zero-length.
                if(appConfs != null){
                    String singleWithdrawUrl = appConfs.getWithdrawUrl();
                    if(!TextUtils.isEmpty(singleWithdrawUrl)){

                        startActivity(WebViewActivity.newIntent(LiveTimeRevenueActivity.this, PageRouter.appendH5Params(singleWithdrawUrl)));
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setupStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The back button only finishes the activity.
     */
    private void onBackClicked(View v){
        finish();
    }
}
