package com.lorbevia.mangostar.ui.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.Relation;
import com.lorbevia.mangostar.data.model.manager.LiveSlideManager;
import com.lorbevia.mangostar.event.AmountEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.LazyFragment;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.AnchorViewModel;
import com.lorbevia.mangostar.vm.RelationViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The pull-to-refresh, paged list of anchors behind the home tabs (hot, new, nearby, followed,
 * party, country). A subclass supplies the adapter, the layout manager and loadData, which asks
 * AnchorViewModel for page mPage of size mPageSize and hands the result to the adapter.
 * The first load happens when the tab is first shown; pull-to-refresh reloads page 0 and reaching
 * the end of the list asks for the next page (a failed page steps mPage back).
 * A tap on an anchor opens its room; the rooms after it in the list, and the list's source, go to
 * LiveSlideManager so the room can be swiped to the next ones.
 */
public abstract class BaseLiveFragment extends LazyFragment {

    protected Context mContext;
    protected AnchorViewModel mViewModel;
    protected BaseQuickAdapter mAdapter;

    protected SwipeRefreshLayout mRefreshSl;
    protected RecyclerView mAnchorRv;
    /**
     * The area row above the list. Only the hot tab uses it; it stays hidden for the others.
     */
    protected View mHotOptionLl;
    protected ImageView mOptionIv;
    protected RecyclerView mHotOptionRv;

    protected View mEmptyView;
    protected View mErrorView;

    /**
     * Zero-based page of the next request.
     */
    protected int mPage;
    protected int mPageSize = 20;

    private RelationViewModel relationViewModel;

    protected abstract BaseQuickAdapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * Requests page mPage; refresh is true for the first page, which replaces the list.
     */
    protected abstract void loadData(boolean refresh);

    /**
     * The anchors in display order, which enterLiveRoom positions index into.
     */
    protected abstract List<Anchor> getAnchorList();

    protected abstract void onItemClick(View view, int position);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_live;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        mContext = getContext();
        mViewModel = new ViewModelProvider(this).get(AnchorViewModel.class);
        relationViewModel = new ViewModelProvider(this).get(RelationViewModel.class);
        mAdapter = createAdapter();
        EventBus.getDefault().register(this);
        initData(savedInstanceState);
    }

    /**
     * Runs once the view models and the adapter exist, before the view is made.
     */
    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initViews(View rootView) {
        mRefreshSl = rootView.findViewById(R.id.refresh_sl);
        mAnchorRv = rootView.findViewById(R.id.rv_anchor);
        mHotOptionLl = rootView.findViewById(R.id.ll_hot_option);
        mOptionIv = rootView.findViewById(R.id.iv_option);
        mHotOptionRv = rootView.findViewById(R.id.rv_hot_option);
        mHotOptionLl.setVisibility(View.GONE);

        mAnchorRv.setLayoutManager(createLayoutManager());
        mAdapter.bindToRecyclerView(mAnchorRv);
        mAdapter.setOnLoadMoreListener(this::loadNextPage, mAnchorRv);
        mAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(view, position));
        mAdapter.setOnItemChildClickListener(this::onItemChildClick);
        mRefreshSl.setOnRefreshListener(this::reloadFirstPage);

        EmptyView emptyView = new EmptyView(mContext);
        emptyView.setOnRefreshListener(v -> refresh());
        mEmptyView = fill(emptyView);
        NetErrorView errorView = new NetErrorView(mContext);
        errorView.setOnRefreshListener(v -> refresh());
        mErrorView = fill(errorView);
    }

    private View fill(ViewGroup view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (view instanceof EmptyView) {
            ((EmptyView) view).setGravity(Gravity.CENTER);
        } else if (view instanceof NetErrorView) {
            ((NetErrorView) view).setGravity(Gravity.CENTER);
        }
        return view;
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void lazyLoad() {
        if (shouldLazyLoad()) {
            markLoaded();
            refresh();
        }
    }

    /**
     * True while the view exists, is visible and has not loaded yet.
     */
    protected boolean shouldLazyLoad() {
        return viewCreated && userVisible && !dataLoaded;
    }

    protected void markLoaded() {
        dataLoaded = true;
    }

    /**
     * Shows the refresh spinner and reloads the first page.
     */
    protected void refresh() {
        if (mRefreshSl != null) {
            mRefreshSl.setRefreshing(true);
        }
        reloadFirstPage();
    }

    private void reloadFirstPage() {
        mPage = 0;
        loadData(true);
    }

    private void loadNextPage() {
        mPage++;
        loadData(false);
    }

    /**
     * A failed first page shows the error view when nothing is listed, otherwise a toast; a failed
     * later page steps mPage back so the next attempt asks for it again.
     */
    protected void showLoadError(boolean refresh, String message) {
        if (mRefreshSl != null) {
            mRefreshSl.setRefreshing(false);
        }
        if (refresh) {
            if (mAdapter.getData().isEmpty()) {
                mAdapter.setEmptyView(mErrorView);
                mAdapter.setNewData(null);
            } else if (!TextUtils.isEmpty(message)) {
                ToastUtils.showShortToast(mContext, message);
            }
        } else {
            mPage--;
            mAdapter.loadMoreFail();
        }
    }

    /**
     * Shows a loaded page: a failed one through showLoadError, an empty first page as the empty
     * view; a later page is added without the anchors already shown.
     */
    protected void showAnchorPage(boolean refresh, ApiResult<?> result, List<Anchor> anchors) {
        if (!result.isSuccess()) {
            showLoadError(refresh, result.getMessage());
            return;
        }
        mRefreshSl.setRefreshing(false);
        if (refresh) {
            if (anchors == null || anchors.isEmpty()) {
                mAdapter.setEmptyView(mEmptyView);
                mAdapter.setNewData(null);
            } else {
                mAdapter.setNewData(anchors);
                mAdapter.disableLoadMoreIfNotFullPage();
            }
        } else if (anchors == null || anchors.isEmpty()) {
            mAdapter.loadMoreEnd();
        } else {
            removeDuplicates(mAdapter.getData(), anchors);
            mAdapter.addData(anchors);
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Drops from the new page the anchors already shown and the current user.
     */
    protected void removeDuplicates(List<Anchor> shown, List<Anchor> incoming) {
        if (shown == null || incoming == null) {
            return;
        }
        Iterator<Anchor> iterator = incoming.iterator();
        while (iterator.hasNext()) {
            if (shown.contains(iterator.next())) {
                iterator.remove();
            }
        }
        LiveRouter.INSTANCE.removeSelfAnchors(incoming);
    }

    /**
     * The country the list belongs to, for the country source; null for the others.
     */
    protected String getCountryCode() {
        return null;
    }

    /**
     * Opens the room of the anchor at position in getAnchorList. source is one of the
     * LiveSlideManager sources; it also picks the entry reported to the room.
     */
    protected void enterLiveRoom(int position, int source) {
        List<Anchor> anchors = getAnchorList();
        if (anchors == null || position < 0 || position >= anchors.size()) {
            return;
        }
        Anchor anchor = anchors.get(position);
        LiveSlideManager slideManager = LiveSlideManager.getInstance();
        slideManager.reset();
        slideManager.setSource(source);
        slideManager.setPage(mPage);
        slideManager.setCountryCode(getCountryCode());
        if (position + 1 < anchors.size()) {
            slideManager.getAnchorLiveData().setValue(new ArrayList<>(anchors.subList(position + 1, anchors.size())));
        }
        LiveRouter.INSTANCE.enterRoom(mContext, anchor, routerFrom(source));
    }

    private static LiveRouterFrom routerFrom(int source) {
        switch (source) {
            case LiveSlideManager.SOURCR_FOLLOW_LIVE:
                return LiveRouterFrom.entry_follow_live;
            case LiveSlideManager.SOURCR_FOLLOW_PARTY:
                return LiveRouterFrom.entry_follow_party;
            case LiveSlideManager.SOURCR_FOLLOW_RECOMMEND:
                return LiveRouterFrom.entry_follow_recommend;
            case LiveSlideManager.SOURCR_NEWSTAR:
            case LiveSlideManager.SOURCR_NEW:
                return LiveRouterFrom.entry_new;
            case LiveSlideManager.SOURCR_NEARBY:
                return LiveRouterFrom.entry_nearby;
            case LiveSlideManager.SOURCR_COUNTRY:
                return LiveRouterFrom.entry_country_or_region;
            case LiveSlideManager.SOURCR_CHAT:
                return LiveRouterFrom.entry_party;
            case LiveSlideManager.SOURCR_HOT:
            default:
                return LiveRouterFrom.entry_hot;
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.like_button) {
            Object item = adapter.getItem(position);
            if (item instanceof Anchor) {
                onFollowClick((Anchor) item, position, adapter);
            }
        }
    }

    /**
     * Follows the anchor of a list row. On success every list hears of it (AmountEvent) and the
     * row is redrawn.
     */
    protected void onFollowClick(Anchor anchor, int position, BaseQuickAdapter adapter) {
        if (anchor == null || anchor.getUserBase() == null) {
            return;
        }
        long uid = anchor.getUserBase().getUid();
        relationViewModel.updateFollow(true, uid).observe(this, result -> onFollowed(anchor, position, adapter, result));
    }

    private void onFollowed(Anchor anchor, int position, BaseQuickAdapter adapter, ApiResult result) {
        if (result.isSuccess()) {
            setFollowed(anchor, true);
            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            EventBus.getDefault().post(new AmountEvent(true, anchor.getUserBase().getUid()));
        } else if (!TextUtils.isEmpty(result.getMessage())) {
            ToastUtils.showShortToast(mContext, result.getMessage());
        }
    }

    private static void setFollowed(Anchor anchor, boolean followed) {
        Relation relation = anchor.getRelation();
        if (relation == null) {
            relation = new Relation();
            anchor.setRelation(relation);
        }
        relation.setFollow(followed);
    }

    /**
     * Keeps the follow state of listed anchors in step with follows made elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(AmountEvent event) {
        if (mAdapter == null || event.getAmount() == null) {
            return;
        }
        List<?> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            if (item instanceof Anchor) {
                Anchor anchor = (Anchor) item;
                if (anchor.getUserBase() != null && anchor.getUserBase().getUid() == event.getAmount()) {
                    setFollowed(anchor, event.isEnabled());
                    mAdapter.notifyItemChanged(i + mAdapter.getHeaderLayoutCount());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
