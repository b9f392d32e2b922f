/*
 * Hosts the store as swipeable tabs, with one StoreItemFragment per item category, either for
 * buying or, with the "mine" extra, for items the user owns. The intent supplies the mode, the
 * starting tab and an optional agreement. initViews reads the intent and creates the view model,
 * and loadData fetches the agreement when one was passed. initListeners then binds the views,
 * builds the tabs and selects the starting one. The special-id category tab exists only when the
 * app config enables it, and page-change handling adjusts for that when logging analytics events.
 */
package com.lorbevia.mangostar.ui.me.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.StoreAgreement;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.me.outfit.MyOutfitActivity;
import com.lorbevia.mangostar.vm.ShopViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城
 */
public class StoreActivity extends BaseActivity {

    private ShopViewModel viewModel;

    private int tabIndex;
    private boolean isMine;
    private StoreAgreement agreement;
    private AppConfs appConfs;
    @BindView(R.id.sl_tab)
    SlidingTabLayout mTabSl;
    @BindView(R.id.vp_pager)
    ViewPager2 mPagerVpr;
    @BindView(R.id.tv_title)
    AppCompatTextView mTitleTv;
    @BindView(R.id.iv_my_outfit)
    AppCompatImageView mMyOutfitIv;

    /**
     * A passed agreement overrides the tab_index extra, so the activity opens on the tab given by
     * the agreement's type.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            isMine = intent.getBooleanExtra("mine", false);
            tabIndex = intent.getIntExtra("tab_index", 0);
            agreement = intent.getParcelableExtra("store_agreement");
        }
        if (agreement != null) {
            tabIndex = agreement.getType();
        }
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, StoreActivity.class);
    }

    /**
     * 协议专用页面
     *
     * @param context   Context
     * @param agreement StoreAgreement
     * @return Intent
     */
    public static Intent newIntentWithAgreement(Context context, StoreAgreement agreement) {
        Intent intent = new Intent(context, StoreActivity.class);
        intent.putExtra("store_agreement", agreement);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        readIntent();

        viewModel = new ViewModelProvider(this).get(ShopViewModel.class);
    }

    @Override
    protected void loadData() {
        // Without an agreement, nothing is fetched here.
        if (agreement != null) {
            viewModel.loadAgreement(agreement);
        }
    }

    @Override
    protected void initListeners() {
        // Annotated views are null until this call, so every use of them below must stay after it.
        ButterKnife.bind(this);

        mTitleTv.setText(isMine ? R.string.store_mine : R.string.store_title);

        // INVISIBLE rather than GONE keeps the icon's space in the header when showing the user's
        // own items.
        mMyOutfitIv.setVisibility(isMine ? View.INVISIBLE : View.VISIBLE);

        // titles and fragments are parallel lists filled in the same order, so any new tab must be
        // added to both at the same index. With the special-id tab they hold four entries for
        // categories 0 to 3; without it, three entries for categories 1 to 3.
        final List<String> titles = new ArrayList<>();
        final List<Fragment> fragments = new ArrayList<>();
        appConfs = new AppConfsRepo().getConfs();
        if (appConfs != null && appConfs.isOpenSpecialId()) {
            titles.add(getString(R.string.shop_title));
            fragments.add(StoreItemFragment.newInstance(isMine, 0));
        }
        titles.add(getString(R.string.store_svga));
        titles.add(getString(R.string.store_item_headwaer));
        titles.add(getString(R.string.store_item_headwaer_box));
        fragments.add(StoreItemFragment.newInstance(isMine, 1));
        fragments.add(StoreItemFragment.newInstance(isMine, 2));
        fragments.add(StoreItemFragment.newInstance(isMine, 3));

        // createFragment hands back the instance already built for that position instead of
        // creating a new one.
        FragmentStateAdapter adapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                Fragment fragment = fragments.get(position);
                return fragment;
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        mPagerVpr.setAdapter(adapter);
        mPagerVpr.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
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
                // Without the special-id tab the pages are shifted by one
                if (appConfs == null || !appConfs.isOpenSpecialId()) {
                    position++;
                }
                // After the shift, position equals the category number. For example, without the
                // special-id tab, page 0 becomes 1 and logs the CAR event. With that tab, page 0
                // stays 0 and logs nothing.
                if (position == 1) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.CAR);
                } else if (position == 2) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.HEADHEAR);
                } else if (position == 3) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.BUBBLE);
                }
            }
        });
        // Titles are attached after the pager has its adapter. setCurrentTab then selects tabIndex
        // directly, with false meaning no scroll animation.
        mTabSl.setViewPager(mPagerVpr, titles.toArray(new String[0]));
        mTabSl.setCurrentTab(tabIndex, false);
    }

    @OnClick({R.id.iv_my_outfit, R.id.iv_back})
    void onClick(View v) {
        // The back arrow closes the store; the outfit icon opens the user's outfit screen on top
        // of it.
        switch (v.getId()) {
            case R.id.iv_my_outfit:
                startActivity(MyOutfitActivity.newIntent(this));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
