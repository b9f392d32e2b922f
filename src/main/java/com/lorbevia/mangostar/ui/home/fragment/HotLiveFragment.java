/*
 * Shows the hot live page: a header with a banner carousel and a two-column grid of the first six
 * anchors, above a paged two-column list of the rest, filtered by a row of area tabs. Tabs come
 * first from AppConfsRepo in setupOptions and then from the view model in handleAreaResult, with a
 * local "hot" tab put first. The selected tab's label and name feed loadData, whose result flows
 * through handleHotResult into showBanners and showAnchors. In those, a true flag means a full
 * reload and false means a next page.
 */
package com.lorbevia.mangostar.ui.home.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.Area;
import com.lorbevia.mangostar.data.model.AreaHead;
import com.lorbevia.mangostar.data.model.LiveArea;
import com.lorbevia.mangostar.data.model.LiveHotData;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.loader.BannerLoader;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.home.adapter.HotCountryAdapter;
import com.lorbevia.mangostar.ui.home.adapter.LiveAdapter;
import com.lorbevia.mangostar.ui.home.dialog.LiveAreaDialog;
import com.lorbevia.mangostar.ui.widget.banner.CircleIndicator;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.DisplayUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class HotLiveFragment extends BaseLiveFragment {
    private Banner banner;
    private RecyclerView liveRv;
    private View headerView;
    private HotCountryAdapter countryAdapter;
    private LinearLayoutManager optionLayoutManager;
    private LiveAdapter liveAdapter;
    /**
     * Local tab labelled "hot" that sits at index 0 of the tab row; it stays selected when no
     * configured tab applies.
     */
    private AreaHead hotHead;
    private AreaHead selectedHead; // selected head in option recycler view
    /**
     * Tab list for the option row; it stays null until loaded, and lazyLoad requests areas from
     * the view model only while it is still null.
     */
    private List<AreaHead> areaHeads;
    private List<com.lorbevia.mangostar.data.model.Banner> banners; // banners list from liveHotData

    public static HotLiveFragment newInstance() {
        HotLiveFragment fragment = new HotLiveFragment();
        return fragment;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new LiveAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(mContext, 2);
    }

    /**
     * Tabs labelled "other" or "languages" in slot 1 are replaced, not pushed along, when an area
     * is added from the dialog.
     */
    public boolean isCustomHead(AreaHead head) {
        return head.getLabel().equals("other") || head.getLabel().equals("languages");
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        setupOptions();
        headerView = createHeaderView();
        // The header is added to the main adapter, so the banner and the six-anchor grid scroll
        // together with the list below.
        mAdapter.addHeaderView(headerView);
    }

    @Override
    protected void lazyLoad() {
        if (shouldLazyLoad() && areaHeads==null) {
            observeAreas();
        }
        super.lazyLoad();
    }

    @Override
    protected void onItemClick(View rootView, int position) {
        if (ClickGuard.isFastDoubleClick(rootView)) return;
        Anchor item = (Anchor) mAdapter.getItem(position);
        if (item == null) return;
        // the first anchors are shown in the header grid
        if (liveAdapter.getData()!=null && !liveAdapter.getData().isEmpty())
            position += liveAdapter.getData().size();
        enterLiveRoom(position, 11);
        AnalyticsManager.getInstance().trackEvent(UiEvent.ENTRY_ROOM_HOT);
    }

    private void setupOptions() {
        AppConfsRepo repo = new AppConfsRepo();
        // loadArea may give null or an empty list; the tab row then stays empty until
        // handleAreaResult fills it.
        areaHeads = repo.loadArea();
        AppConfs conf = repo.getConfs();
        if (conf!=null){
            // The sub-tab row is hidden when the config disables it; with no config its visibility
            // is left as laid out.
            mHotOptionLl.setVisibility(conf.isDisableSubTab()?View.GONE:View.VISIBLE);
        }
        hotHead = new AreaHead();
        hotHead.setLabel("hot");
        hotHead.setSelected(true);
        mOptionIv.setOnClickListener(this::onOptionClick);
        optionLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mHotOptionRv.setLayoutManager(optionLayoutManager);
        countryAdapter = new HotCountryAdapter();
        countryAdapter.bindToRecyclerView(mHotOptionRv);
        countryAdapter.setOnItemClickListener(this::onCountryItemClick);
        // useAreaTab is a 1-based index into the stored areas before "hot" is inserted, and 0
        // means none. For useAreaTab 2, areaHeads.get(1) is preselected; a value past the list end
        // falls back to no selection.
        if (conf == null)
            selectedHead = null;
        else {
            int useAreaTab = conf.getUseAreaTab();
            if (useAreaTab == 0)
                selectedHead = null;
            else {
                if (areaHeads == null || areaHeads.isEmpty() || useAreaTab > areaHeads.size())
                    selectedHead = null;
                else
                    selectedHead = areaHeads.get(useAreaTab - 1);
            }
        }
        // A configured tab takes the highlight from hot, so only one tab shows as chosen; hot is
        // then put at index 0, which shifts the stored areas right by one.
        if (areaHeads != null && !areaHeads.isEmpty()) {
            if (selectedHead != null) {
                selectedHead.setSelected(true);
                hotHead.setSelected(false);
            }
            areaHeads.add(0, hotHead);
            countryAdapter.setNewData(areaHeads);

        }
    }

    private void onCountryItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<AreaHead> data = countryAdapter.getData();
        // Only the tapped tab ends up selected and every row is redrawn, then the anchors scroll
        // to the top and refresh so that loadData reads the new selectedHead.
        scrollOptionTo(position);
        for (int i = 0; i < data.size(); i++) {
            AreaHead head = data.get(i);
            if (i == position) {
                selectedHead = head;
                head.setSelected(true);
            } else {
                head.setSelected(false);
            }
            countryAdapter.notifyItemChanged(i);
        }
        if (mAnchorRv != null) {
            mAnchorRv.scrollToPosition(0);
        }
        refresh();
    }

    private void onOptionClick(View view) {
        showAreaDialog();
    }

    private void appendAnchors(List<Anchor> anchors) {
        // Gathers every anchor already shown, header grid first and then the list, and hands it to
        // removeDuplicates together with the new page before showAnchors adds that page.
        List<Anchor> data = new ArrayList<>(liveAdapter.getData());
        data.addAll(mAdapter.getData());
        removeDuplicates(data, anchors);
    }

    private void observeAreas() {
        // The fragment is the lifecycle owner, so handleAreaResult runs for each area result while
        // the fragment is active.
        mViewModel.getLiveArea().observe(this, this::handleAreaResult);
    }

    private void showAreaDialog() {
        if (countryAdapter == null)
            return;
        // The dialog opens with the adapter's current selection. Picking an existing area only
        // moves the highlight, while adding one inserts it into the row; both scroll the anchors
        // to the top before refreshing.
        LiveAreaDialog dialog = LiveAreaDialog.newInstance(countryAdapter.getSelectedHead());
        dialog.setOnAreaSelectListener(new LiveAreaDialog.OnAreaSelectListener() {
            @Override
            public void onAreaSelected(AreaHead head) {
                if (mAnchorRv != null)
                    mAnchorRv.scrollToPosition(0);
                selectOptionHead(head);
                refresh();
            }

            @Override
            public void onAreaAdded(AreaHead head) {
                if (mAnchorRv != null)
                    mAnchorRv.scrollToPosition(0);
                insertSelectedArea(head);
                refresh();
            }
        });
        dialog.show(getChildFragmentManager(), "LiveAreaDialog");
    }

    private void enterRoom(View rootView, int position) {
        if (ClickGuard.isFastDoubleClick(rootView)) return;
        // Header grid anchors come first in getAnchorList, so a header position is passed on
        // without an offset.
        Anchor item = liveAdapter.getItem(position);
        if (item == null) return;
        enterLiveRoom(position, 11);
        AnalyticsManager.getInstance().trackEvent(UiEvent.ENTRY_ROOM_HOT);
    }

    private void selectOptionHead(AreaHead head) {
        List<AreaHead> data = countryAdapter.getData();
        if (!data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                AreaHead areaHead = data.get(i);
                if (areaHead.equals(head)) {
                    // A match at index 1 or 2 scrolls the row back to its start, where hot sits;
                    // later tabs are scrolled to themselves.
                    if ((i == 1) || (i == 2)) {
                        scrollOptionTo(0);
                    } else {
                        scrollOptionTo(i);
                    }
                    areaHead.setSelected(true);
                } else {
                    areaHead.setSelected(false);
                }
                countryAdapter.notifyItemChanged(i);
            }
            // selectedHead is set to the given head even when no tab in the row matched it.
            selectedHead = head;
        }
    }

    private void scrollOptionTo(int position) {
        // The offset is half the row width, so for a 1000px row the target tab's start edge is
        // placed 500px in, at the middle.
        if (mHotOptionRv != null)
            optionLayoutManager.scrollToPositionWithOffset(position, mHotOptionRv.getWidth() / 2);
    }

    private void clearSelection() {
        List<AreaHead> data = countryAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            AreaHead areaHead = data.get(i);
            areaHead.setSelected(false);
            countryAdapter.notifyItemChanged(i);
        }
    }

    private void insertSelectedArea(AreaHead head) {
        if (head == null)
            return;
        List<AreaHead> data = countryAdapter.getData();
        if (!data.isEmpty()) {
            // Slot 1 is the tab right after hot. A custom tab there is replaced by the new area,
            // and otherwise the area is inserted there, pushing the rest right; either way it
            // becomes the only selected tab.
            AreaHead areaHead = data.get(1);
            clearSelection();
            head.setSelected(true);
            if (isCustomHead(areaHead)) {
                countryAdapter.setData(1, head);
            } else {
                countryAdapter.addData(1, head);
            }
            scrollOptionTo(0);
            selectedHead = head;
        }
    }

    @Override
    protected void loadData(boolean add) {
        // A true flag is a full reload, which resets the header grid's selectedPosition to -1.
        // With no selected tab, an empty label and name are sent.
        if (add)
            liveAdapter.selectedPosition=-1;
        String label = selectedHead==null?"":selectedHead.getLabel();
        String name = selectedHead==null?"":selectedHead.getName();
        mViewModel.getHotLive(mPage, mPageSize, label, name).observe(this, ret -> onHotLoaded(add, ret));
    }

    private void onHotLoaded(boolean add, ApiResult<LiveHotData> result) {
        handleHotResult(add, result);
    }

    private void handleAreaResult(ApiResult result) {
        if (result.isSuccess()) {
            LiveArea liveArea = (LiveArea) result.getData();
            if (liveArea==null)
                return;
            List<Area> areas = liveArea.getArea();
            if (areas==null||areas.isEmpty())
                return;
            for (int i = 0; i < areas.size(); i++) {
                Area area = areas.get(i);
                // Only the area labelled "hot" is used, and its heads are relabelled "hot" so
                // loadData sends that label for each of them.
                if (area.getLabel().equals("hot")) {
                    List<AreaHead> headSearchDos = area.getHeadSearchDos();
                    if (headSearchDos==null||headSearchDos.isEmpty())
                        continue;
                    for (int j = 0; j < headSearchDos.size(); j++) {
                        headSearchDos.get(j).setLabel("hot");
                    }
                    AppConfsRepo repo = new AppConfsRepo();
                    AppConfs conf = repo.getConfs();
                    if (conf == null)
                        selectedHead = null;
                    else {
                        // Same 1-based useAreaTab rule as in setupOptions, applied to the server's
                        // list before hot is added.
                        int useAreaTab = conf.getUseAreaTab();
                        if (useAreaTab == 0)
                            selectedHead = null;
                        else {
                            if (headSearchDos.isEmpty() || useAreaTab > headSearchDos.size())
                                selectedHead = null;
                            else
                                selectedHead = headSearchDos.get(useAreaTab - 1);
                        }
                    }
                    // hotHead is prepended, and the highlight is moved off it, only while
                    // areaHeads is still null.
                    if (areaHeads==null) {
                        if (selectedHead != null) {
                            selectedHead.setSelected(true);
                            hotHead.setSelected(false);
                        }
                        headSearchDos.add(0, hotHead);
                    }
                    // The server list replaces both the stored tabs and the row, and refresh
                    // reloads anchors for the new selection.
                    areaHeads = headSearchDos;
                    countryAdapter.setNewData(headSearchDos);
                    refresh();
                }
            }
        }
    }

    private void handleHotResult(boolean add, ApiResult<LiveHotData> result) {
        // The refresh spinner stops on every result, whether it succeeded or failed.
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            LiveHotData data = result.getData();
            if (data == null)
                return;
            // Banners are replaced only on a full reload, so paging keeps the current carousel.
            if (add) {
                showBanners(data);
            }
            showAnchors(add, result.getData().getAnchors());
        } else {
            showError(add, result.getMessage());
        }

    }

    private void showBanners(LiveHotData data) {
        banners = data.getBanners();
        if (banners == null || banners.isEmpty()) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            // URLs are collected in banner order, so a carousel position indexes banners directly
            // in onBannerClick.
            List<String> urls = new ArrayList<>();
            for (com.lorbevia.mangostar.data.model.Banner item : banners) {
                urls.add(item.getImgUrl());
            }
            banner.setDatas(urls);
            banner.start();
        }
    }

    private void showError(boolean hasData, String error) {
        // When a full reload fails and the list below is empty, the header is hidden and the error
        // view replaces both grids; if anchors are still listed, only a toast is shown. A failed
        // page load decrements mPage and reports the load-more failure.
        if (hasData) {
            if (mAdapter.getData().isEmpty()) {
                headerView.setVisibility(View.GONE);
                mAdapter.setEmptyView(mErrorView);
                liveAdapter.setNewData(null);
                mAdapter.setNewData(null);
            } else {
                ToastUtils.showShortToast(mContext, error);
            }
        } else {
            mPage--;
            mAdapter.loadMoreFail();
        }

    }

    private void showAnchors(boolean hasData, List<Anchor> anchors) {
        if (hasData) {
            // An empty full reload hides the banner, clears both adapters and shows the empty
            // view.
            if (anchors == null || anchors.isEmpty()) {
                banner.setVisibility(View.GONE);
                mAdapter.setEmptyView(mEmptyView);
                liveAdapter.setNewData(null);
                mAdapter.setNewData(null);
            } else {
                headerView.setVisibility(View.VISIBLE);
                banner.setVisibility(banners == null || banners.isEmpty() ? View.GONE : View.VISIBLE);
                liveRv.setVisibility(View.VISIBLE);
                // the first six anchors go to the header grid, the rest to the list below
                if (anchors.size() <= 6) {
                    // With 10 anchors, indexes 0 to 5 fill the header grid and 6 to 9 the list;
                    // with six or fewer, all of them go to the header and the list below is
                    // emptied.
                    liveAdapter.setNewData(anchors);
                    // clear the empty view's children
                    if (mAdapter.getEmptyView() != null) {
                        // Emptying the list would show the empty view under a full header, so its
                        // children are removed first.
                        ViewGroup parent = (ViewGroup) mAdapter.getEmptyView();
                        parent.removeAllViews();
                    }
                    mAdapter.setNewData(null);
                } else {
                    // Both halves are copied into new lists, so neither adapter holds a view into
                    // the result's list.
                    liveAdapter.setNewData(new ArrayList<>(anchors.subList(0, 6)));
                    mAdapter.setNewData(new ArrayList<>(anchors.subList(6, anchors.size())));
                }
                // Load-more is turned off when the first page does not fill the screen.
                mAdapter.disableLoadMoreIfNotFullPage();
            }
        } else {
            if (anchors == null || anchors.isEmpty()) {
                mAdapter.loadMoreEnd();
            } else {
                // The next page is appended after removeDuplicates has seen all anchors already
                // shown.
                appendAnchors(anchors);
                mAdapter.addData(anchors);
                mAdapter.loadMoreComplete();
            }
        }
    }

    private View createHeaderView() {
        View header = LayoutInflater.from(mContext).inflate(R.layout.hot_live_header, null);
        banner = header.findViewById(R.id.banner);
        liveRv = header.findViewById(R.id.rv_anchor);
        liveRv.setLayoutManager(createLayoutManager());
        liveAdapter = new LiveAdapter();
        liveAdapter.bindToRecyclerView(liveRv);
        liveAdapter.setOnItemClickListener(this::onLiveItemClick);
        liveAdapter.setOnItemChildClickListener(this::onLiveChildClick);
        // The cast expects LinearLayoutCompat params on the banner. Width is the screen less 16dp
        // and height keeps an 80:345 ratio; a 1080px screen at density 3 gives 1032 wide and
        // 1032*80/345 = 239 high, by integer division.
        LinearLayout.LayoutParams params = (LinearLayoutCompat.LayoutParams) banner.getLayoutParams();
        params.width = DisplayUtils.getScreenWidth(mContext) - DensityUtils.dpToPx(16);
        params.height = params.width * 80 / 345;
        // This keeps the carousel laid out left-to-right even in right-to-left locales.
        banner.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        banner.setLayoutParams(params);
        banner.setAdapter(new BannerLoader(getContext()));
        banner.setIndicator(new CircleIndicator(getContext()), true);
        banner.setOnBannerListener(this::onBannerClick);
        return header;
    }

    private void onBannerClick(Object data, int position) {
        if (banners != null && !banners.isEmpty()) {
            // Positions beyond the stored banners are ignored, so a stale carousel cannot index
            // past the list.
            if (position < banners.size()) {
                PageRouter.openUrl(this, banners.get(position).getMangoUrl());
            }
        }
    }

    private void onLiveChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Only the like button is handled, using the header grid's item, position and adapter.
            case R.id.like_button: {
                Anchor item = (Anchor) liveAdapter.getItem(position);
                onFollowClick(item, position, adapter);
                break;
            }
            default:
                break;
        }
    }

    private void onLiveItemClick(BaseQuickAdapter adapter, View view, int position) {
        enterRoom(view, position);
    }

    @Override
    protected List<Anchor> getAnchorList() {
        // Header anchors come first, then the list, which is the order that onItemClick's offset
        // relies on; each call builds a new list.
        List<Anchor> anchors = new ArrayList<>();
        if(!liveAdapter.getData().isEmpty())
            anchors.addAll(liveAdapter.getData());
        List<Anchor> data = mAdapter.getData();
        anchors.addAll(data);
        return anchors;
    }
}
