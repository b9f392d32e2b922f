/*
 * Shows a user's following and fans lists as two tabs in a ViewPager2 linked to a
 * SlidingTabLayout. It opens on the tab given by the "position" extra. The "uid" extra is passed
 * to both fragments. ButterKnife binds the pager and tab fields at the start of initListeners,
 * before the adapter and tab setup use them.
 */
package com.lorbevia.mangostar.ui.me.info.activity;

import android.os.Bundle;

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
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.me.info.fragment.FansFragment;
import com.lorbevia.mangostar.ui.me.info.fragment.FollowFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity {

    private List<Fragment> fragments;
    private String[] titles;

    @BindView(R.id.contact_sl_tab)
    SlidingTabLayout contactSlTab;
    private int startPosition;
    private long uid;
    @BindView(R.id.view_pager)
    ViewPager2 viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        startPosition = getIntent().getIntExtra("position", 0);
        // uid is 0 when the extra is missing, and that value is still passed to both fragments.
        uid = getIntent().getLongExtra("uid", 0);
        titles = new String[]{getString(R.string.following_tab), getString(R.string.fans)};
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);

        // Fragments are created lazily on first request
        fragments = new ArrayList<>();
        // Two null placeholders fix the item count at 2, since getItemCount returns the list size.
        fragments.add(null);
        fragments.add(null);

        FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // A new fragment is created on every request; the latest one is kept in its
                // slot.
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        // Position 0 is the following list and 1 the fans list; any other position
                        // would leave the fragment null, but the count of 2 limits requests to
                        // these two.
                        fragment = FollowFragment.newInstance(uid);
                        break;
                    case 1:
                        fragment = FansFragment.newInstance(uid);
                        break;
                }
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(fragmentStateAdapter);
        contactSlTab.setViewPager(viewPager, titles);
        // startPosition defaults to 0, the following tab; it is applied after the adapter and tab
        // strip are attached.
        viewPager.setCurrentItem(startPosition);
    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
