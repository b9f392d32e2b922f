/*
 * Ranking screen: a two-page pager of SubRankFragment lists under a tab strip, plus a header that
 * shows the current country head's icons and a touch cover that opens a popup for picking another
 * head. initListeners relies on rankArea and tabIndex from restoreState and on binding from
 * initViews, then builds the pager and starts observing live area data. The head list of the 'hot'
 * area is shared with the popup, which hands back the list and the chosen head. A choice updates
 * the header and is posted on the EventBus as a RankCountryChangedEvent.
 */
package com.lorbevia.mangostar.ui.rank.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.Area;
import com.lorbevia.mangostar.data.model.AreaHead;
import com.lorbevia.mangostar.data.model.LiveArea;
import com.lorbevia.mangostar.data.model.RankCountryChangedEvent;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.databinding.FragmentRankBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.base.LazyFragment;
import com.lorbevia.mangostar.ui.rank.country.RankCountryPopw;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.vm.AnchorViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RankFragment extends LazyFragment implements View.OnClickListener {

    private FragmentRankBinding binding;
    private AnchorViewModel anchorViewModel;
    private AppConfs appConfs;
    /**
     * One slot per pager page. A slot stays null until the adapter creates the fragment for that
     * page.
     */
    private ArrayList<SubRankFragment> subFragments;
    private int tabIndex;
    /**
     * Country heads of the 'hot' area. It is null until live area data arrives, and is replaced by
     * the list the popup hands back.
     */
    private List<AreaHead> headList;
    /**
     * Holds a single entry, the area name that every page is given.
     */
    private String[] areaNames;
    private String rankArea;

    private void observeLiveArea() {
        // Observes with the fragment itself as lifecycle owner, so results are delivered only
        // while the fragment is at least started.
        anchorViewModel.getLiveArea().observe(this, this::handleAreaResult);
    }

    /**
     * Failed results, missing data and an empty area list are ignored. Each area labeled 'hot'
     * replaces headList in turn, so with two such areas the later one wins. The first head of each
     * non-empty list is marked selected and drives the header.
     */
    private void handleAreaResult(ApiResult result) {
        if (result.isSuccess()) {
            LiveArea data = (LiveArea) result.getData();
            if (data == null) return;
            List<Area> areas = data.getArea();
            if (areas == null || areas.isEmpty()) return;
            for (Area area : areas) {
                if (area.getLabel().equals("hot")) {
                    this.headList = area.getHeadSearchDos();
                    if (!headList.isEmpty()) {
                        //default select hot firstItem
                        AreaHead firstItem = headList.get(0);
                        firstItem.setSelected(true);
                        applyHeadVisibility(firstItem);
                    }
                }
            }
        }
    }

    /**
     * The values go into the arguments bundle so restoreState can read them back, also after the
     * fragment is recreated.
     */
    public static RankFragment newInstance(int tabIndex, String areaName) {
        Bundle args = new Bundle();
        args.putInt("tab_index", tabIndex);
        args.putString("rank_area", areaName);
        RankFragment fragment = new RankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the slot and puts the default avatar back, so icons from a previously shown head do
     * not linger.
     */
    private void resetIconSlot(FrameLayout layout, AppCompatImageView icon) {
        layout.setVisibility(View.GONE);
        icon.setImageResource(R.mipmap.ic_user_100);
    }

    /**
     * Nothing changes when the head has no icons. With two or more, all six slots are reset and
     * the first six URLs fill the slots in order. With 3 icons, slots one to three become visible
     * and four to six stay hidden; a seventh URL would be ignored. A single icon goes to
     * badgeIcon1 instead, and the six slots are left as they were.
     */
    private void showIcons(AreaHead item) {
        if (item.getIcon() == null || item.getIcon().isEmpty()) return;
        List<String> icons = item.getIcon();
        if (icons.size() > 1) {
            resetIconSlot(binding.firstTabFrame, binding.firstTabIcon);
            resetIconSlot(binding.secondTabFrame, binding.secondTabIcon);
            resetIconSlot(binding.thirdTabFrame, binding.thirdTabIcon);
            resetIconSlot(binding.fourthTabFrame, binding.fourthTabIcon);
            resetIconSlot(binding.fifthTabFrame, binding.fifthTabIcon);
            resetIconSlot(binding.sixthTabFrame, binding.sixthTabIcon);
            for (int i = 0; i < icons.size(); i++) {
                String url = icons.get(i);
                if (i == 0) {
                    binding.firstTabFrame.setVisibility(View.VISIBLE);
                    loadIcon(url, binding.firstTabIcon);
                } else if (i == 1) {
                    binding.secondTabFrame.setVisibility(View.VISIBLE);
                    loadIcon(url, binding.secondTabIcon);
                } else if (i == 2) {
                    binding.thirdTabFrame.setVisibility(View.VISIBLE);
                    loadIcon(url, binding.thirdTabIcon);
                } else if (i == 3) {
                    binding.fourthTabFrame.setVisibility(View.VISIBLE);
                    loadIcon(url, binding.fourthTabIcon);
                } else if (i == 4) {
                    binding.fifthTabFrame.setVisibility(View.VISIBLE);
                    loadIcon(url, binding.fifthTabIcon);
                } else if (i == 5) {
                    binding.sixthTabFrame.setVisibility(View.VISIBLE);
                    loadIcon(url, binding.sixthTabIcon);
                }
            }
        } else {
            loadIcon(icons.get(0), binding.badgeIcon1);
        }
    }

    /**
     * A head name containing 'HIDE_' shows the row of icon slots and hides badgeIcon1; any other
     * name does the reverse. Icons are loaded in both cases.
     */
    private void applyHeadVisibility(AreaHead head) {
        String name = head.getName();
        if (name.contains("HIDE_")) {
            binding.tabRow.setVisibility(View.VISIBLE);
            binding.badgeIcon1.setVisibility(View.GONE);
            showIcons(head);
        } else {
            binding.tabRow.setVisibility(View.GONE);
            binding.badgeIcon1.setVisibility(View.VISIBLE);
            showIcons(head);
        }
    }

    /**
     * The selected state of badgeIcon2 marks the popup as open. It is cleared when a head is
     * chosen and again on dismiss. Each call builds a new popup from the current headList.
     */
    private void showCountryPopup() {
        binding.badgeIcon2.setSelected(true);
        RankCountryPopw rankCountryPopw = new RankCountryPopw(getContext(), headList);
        rankCountryPopw.init(getContext());
        rankCountryPopw.setOnCountrySelectedListener(new RankCountryPopw.OnCountrySelectedListener() {
            @Override
            public void onCountrySelected(List<AreaHead> heads, AreaHead selectedHead) {
                // Keeps the list the popup returns, which now carries the new selection flags, so
                // the next popup opens with them.
                headList = heads;
                binding.badgeIcon2.setSelected(false);
                applyHeadVisibility(selectedHead);
                // Tells subscribers on the default bus which head was chosen, by its name.
                EventBus.getDefault().post(new RankCountryChangedEvent(selectedHead.getName()));
            }
        });
        int marginEnd = DensityUtils.dpToPx(16);
        int marginTop = DensityUtils.dpToPx(75);
        // Placed from the top-end corner of the window holding badgeIcon1, 16dp in from the end
        // edge and 75dp down.
        rankCountryPopw.showAtLocation(binding.badgeIcon1, Gravity.TOP | Gravity.END, marginEnd, marginTop);
        rankCountryPopw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                binding.badgeIcon2.setSelected(false);
            }
        });
    }

    /**
     * Loads the URL into the view as a circle, showing the default avatar while loading and when
     * loading fails.
     */
    public void loadIcon(String url, AppCompatImageView imgUserIcon) {
        new ImageLoader.Builder(getContext())
                .placeholder(R.mipmap.ic_user_100)
                .error(R.mipmap.ic_user_100)
                .circleCrop()
                .build()
                .loadImage(url, imgUserIcon);
    }

    @Override
    public void onClick(View v) {
        // badgeIcon3 closes the whole host activity. The touch cover over the pager opens the
        // country popup.
        switch (v.getId()) {
            case R.id.fragment_rank_badge_icon3:
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            case R.id.view_pager_touch_cover:
                showCountryPopup();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            tabIndex = args.getInt("tab_index", 0);
            rankArea = args.getString("rank_area");
        }
        // The view model is scoped to this fragment, not to its activity.
        anchorViewModel = new ViewModelProvider(this).get(AnchorViewModel.class);
    }

    @Override
    protected void initViews(View view) {
        binding = FragmentRankBinding.bind(view);
        StatusBarUtil.applyStatusBarOffset(getContext(), binding.clHeader);
        binding.viewPagerTouchCover.setOnClickListener(this);
        binding.badgeIcon3.setOnClickListener(this);
        this.appConfs = new AppConfsRepo().getConfs();
        if (this.appConfs != null) {
            // Hides the touch cover when the config disables sub tabs. With no config, the
            // layout's own visibility stays.
            binding.viewPagerTouchCover.setVisibility(this.appConfs.isDisableSubTab() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        String[] typeTabs = new String[]{
                getString(R.string.tab_popularity),
                getString(R.string.tab_heat)
        };
        // Falls back to Indonesia when no area name was given or it is empty.
        areaNames = new String[]{
                TextUtils.isEmpty(rankArea) ? "Indonesia" : rankArea
        };

        observeLiveArea();

        // Two null slots fix the page count at two. createFragment fills a slot with a new
        // instance each time the adapter asks for that position.
        subFragments = new ArrayList<>();
        subFragments.add(null);
        subFragments.add(null);

        FragmentStateAdapter adapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int i) {
                SubRankFragment srf = new SubRankFragment();
                srf.setCountry(areaNames[0]);
                // The page at position 1 gets its country locked; the page at position 0 does not.
                srf.setCountryLocked(i == 1);
                subFragments.set(i, srf);
                return srf;
            }

            @Override
            public int getItemCount() {
                return subFragments.size();
            }
        };

        binding.viewPager.setAdapter(adapter);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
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
                // The cover follows the page only when a config exists and allows sub tabs. It is
                // visible on page 0 and hidden on page 1, so the popup can be opened from the
                // first page only.
                if (appConfs == null || appConfs.isDisableSubTab()) return;
                if (position == 0) {
                    binding.viewPagerTouchCover.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    binding.viewPagerTouchCover.setVisibility(View.GONE);
                }
            }
        });
        // Jumps to the requested tab without animation before the tab strip is attached;
        // setCurrentTab then moves the strip's indicator to match.
        binding.viewPager.setCurrentItem(tabIndex, false);
        binding.tabLayout.setViewPager(binding.viewPager, typeTabs);
        binding.tabLayout.setCurrentTab(tabIndex);
    }
}
