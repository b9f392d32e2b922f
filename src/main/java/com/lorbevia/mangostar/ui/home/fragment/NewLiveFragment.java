/*
 * Shows the home tab's new-anchor list in a two-column grid, with an optional banner header above
 * it. lazyLoad requests banner data through MiscViewModel and stores it in bannerList, while
 * loadData fetches anchor pages. The header is shown only when a refreshed anchor page has anchors
 * and bannerList is non-empty at that moment. Banners that arrive after that refresh therefore
 * appear only on the next one. Refresh results replace the grid, load-more results are
 * deduplicated and appended, and a failed refresh shows the error view only when the list is
 * empty.
 */
package com.lorbevia.mangostar.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.loader.BannerLoader;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.home.adapter.LiveAdapter;
import com.lorbevia.mangostar.ui.widget.banner.CircleIndicator;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.DisplayUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.MiscViewModel;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class NewLiveFragment extends BaseLiveFragment {
    /**
     * 列表头部
     */
    private View headerView;
    /**
     * 列表头部-Banner
     */
    private Banner bannerView;
    /**
     * 新人专区Banner数据
     */
    private List<com.lorbevia.mangostar.data.model.Banner> bannerList;
    /**
     * VM
     */
    private MiscViewModel miscViewModel;

    public static NewLiveFragment newInstance() {
        return new NewLiveFragment();
    }

    @Override
    protected void initData(@Nullable Bundle bundle) {
        super.initData(bundle);
        // A fragment-scoped MiscViewModel supplies only the banner data.
        miscViewModel = new ViewModelProvider(this).get(MiscViewModel.class);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The header is built once here, but only showHeader attaches it.
        headerView = createBannerHeader();
        // Sets the list's left and right padding to 4 dp and keeps top and bottom as they are.
        mAnchorRv.setPadding(DensityUtils.dpToPx(4), mAnchorRv.getPaddingTop(), DensityUtils.dpToPx(4), mAnchorRv.getPaddingBottom());
    }

    @Override
    protected void lazyLoad() {
        // Banners are requested before super.lazyLoad runs, but the banner and anchor results
        // arrive independently of each other.
        if (shouldLazyLoad()) {
            observeBanners();
        }
        super.lazyLoad();
    }

    /**
     * Each page result goes, with its refresh flag, to handleAnchorResult.
     */
    @Override
    protected void loadData(boolean refresh) {
        // 加载主播列表
        mViewModel.getNewAnchors(mPage, mPageSize)
                .observe(this, result -> onAnchorsResult(refresh, result));
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new LiveAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(mContext, 2);
    }

    @Override
    protected List<Anchor> getAnchorList() {
        return mAdapter.getData();
    }

    /**
     * Ignores fast double taps and positions without an item, then enters the room and logs the
     * entry event.
     */
    @Override
    protected void onItemClick(View view, int position) {
        if (ClickGuard.isFastDoubleClick(view)) {
            return;
        }
        Anchor anchor = (Anchor) mAdapter.getItem(position);
        if (anchor == null) {
            return;
        }
        enterLiveRoom(position, 15);
        AnalyticsManager.getInstance().trackEvent(UiEvent.ENTRY_ROOM_NEW);
    }

    /**
     * 创建列表头部
     */
    private View createBannerHeader() {
        // Inflated without a parent so it can be used as an adapter header.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_banner, null);
        // Banner宽长比例设置为345:80
        bannerView = headerView.findViewById(R.id.banner_view);
        LinearLayout.LayoutParams params = (LinearLayoutCompat.LayoutParams) bannerView.getLayoutParams();
        // Banner width is the screen width minus 16 dp, and height keeps a 345:80 ratio using
        // integer division. Example: a 1080 px screen where 16 dp is 48 px gives width 1032 and
        // height 1032 * 80 / 345 = 239.
        int screenWidth = DisplayUtils.getScreenWidth(mContext) - DensityUtils.dpToPx(16);
        params.width = screenWidth;
        // 计算Banner高度
        params.height = screenWidth * 80 / 345;
        bannerView.setVisibility(View.VISIBLE);
        // Forces left-to-right so the slides and indicator keep the same order under right-to-left
        // locales.
        bannerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        bannerView.setLayoutParams(params);
        bannerView.setAdapter(new BannerLoader(getContext()));
        // 设置指示器
        bannerView.setIndicator(new CircleIndicator(getContext()), true);
        // 配置点击事件
        bannerView.setOnBannerListener(this::onBannerClick);
        return headerView;
    }

    /**
     * 刷新列表头部
     */
    private void updateBanner(List<Anchor> anchors) {
        // 如果没有Banner数据，或者没有新人主播则隐藏
        if (bannerList == null || bannerList.isEmpty() || anchors == null || anchors.isEmpty()) {
            // A missing banner list or an empty anchor page removes the header.
            hideHeader();
            return;
        }
        // 显示列表头部
        showHeader();
        // URLs are added in bannerList order, so a click position in onBannerClick indexes
        // straight back into bannerList.
        List<Object> bannerUrl = new ArrayList<>();
        for (com.lorbevia.mangostar.data.model.Banner banner : bannerList) {
            bannerUrl.add(banner.getImgUrl());
        }
        bannerView.setDatas(bannerUrl);
        // Restarts the banner on every refresh that shows the header.
        bannerView.start();
    }

    /**
     * 隐藏列表头部
     */
    private void hideHeader() {
        // Both header helpers check the header count, so the single header view is never attached
        // twice or removed when absent.
        if(mAdapter.getHeaderLayoutCount() > 0) {
            mAdapter.removeHeaderView(headerView);
        }
    }

    /**
     * 显示列表头部
     */
    private void showHeader() {
        if(mAdapter.getHeaderLayoutCount() <= 0) {
            mAdapter.addHeaderView(headerView);
        }
    }

    // ==================== 接口响应 ====================

    /**
     * 监听主页Banner
     */
    private void observeBanners() {
        // Observed with this fragment as lifecycle owner; each result only updates bannerList and
        // does not touch the header.
        miscViewModel.getNewTabBanners().observe(this, this::onBannersLoaded);
    }

    /**
     * 主页 Banners 数据返回
     */
    private void onBannersLoaded(ApiResult<List<com.lorbevia.mangostar.data.model.Banner>> result) {
        // A failed request keeps the previous bannerList.
        if (result.isSuccess()) {
            bannerList = result.getData();
        }
    }

    /**
     * 主播列表数据返回
     *
     * @param result 主播列表
     */
    private void onAnchorsResult(boolean refresh, ApiResult<List<Anchor>> result) {
        handleAnchorResult(refresh, result);
    }

    /**
     * 处理主播列表返回结果
     *
     * @param refresh 是否刷新，否则是加载更多
     * @param result  主播列表返回结果
     */
    private void handleAnchorResult(boolean refresh, ApiResult<List<Anchor>> result) {
        // Stops the pull-to-refresh spinner on both success and failure.
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            handleAnchorList(refresh, result.getData());
        } else {
            onAnchorsLoadFailed(refresh, result.getMessage());
        }
    }

    /**
     * 主播列表加载成功
     */
    private void handleAnchorList(boolean refresh, List<Anchor> anchors) {
        // On refresh the header is updated first from the new page. An empty page shows
        // mEmptyView, and updateBanner has already removed the header.
        if (refresh) {
            updateBanner(anchors);
            if (anchors != null && !anchors.isEmpty()) {
                mAdapter.setNewData(anchors);
                mAdapter.disableLoadMoreIfNotFullPage();
            } else {
                mAdapter.setEmptyView(mEmptyView);
                mAdapter.setNewData(null);
            }
        } else {
            if (anchors != null && !anchors.isEmpty()) {
                // Each load-more page is passed, together with the current data, to
                // removeDuplicates before being appended; an empty page ends paging.
                removeDuplicates(mAdapter.getData(), anchors);
                mAdapter.addData(anchors);
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * 主播列表加载失败
     */
    private void onAnchorsLoadFailed(boolean refresh, String error) {
        // A failed refresh shows mErrorView only when nothing is on screen; otherwise the items
        // stay and the message appears as a toast.
        if (refresh) {
            if (mAdapter.getData().isEmpty()) {
                hideHeader();
                mAdapter.setEmptyView(mErrorView);
                mAdapter.setNewData(null);
            } else {
                ToastUtils.showLongToast(mContext, error);
            }
        } else {
            mPage--;
            mAdapter.loadMoreFail();
        }
    }

    /**
     * Banner 点击跳转
     */
    private void onBannerClick(Object item, int position) {
        // Ignores positions beyond the current bannerList, which can change after the slides were
        // set.
        if (bannerList == null || bannerList.isEmpty() || position >= bannerList.size()) {
            return;
        }
        // Opens the banner's target through PageRouter, with this fragment as the caller.
        PageRouter.openUrl(this, bannerList.get(position).getMangoUrl());
    }
}
