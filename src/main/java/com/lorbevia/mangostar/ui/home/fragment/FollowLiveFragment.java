package com.lorbevia.mangostar.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.home.adapter.LiveAdapter;
import com.lorbevia.mangostar.util.ClickGuard;

import java.util.List;

public class FollowLiveFragment extends BaseLiveFragment {
    private View headerView;
    private int emptyState; //0 检测到有数据，1 无数据
    @Override
    protected void requestData(final boolean isRefresh) {
        requestAnchors(isRefresh);
    }

    private void requestAnchors(final boolean isRefresh) {
        viewModel.getFollowAnchors(page, pageSize,false).observe(this, (ApiResult<List<Anchor>> result) -> {
            handleAnchorResult(isRefresh, result);
        });
    }

    private void loadAnchors(){
        viewModel.getRecommendLiveAnchors(0,10).observe(this, result -> {
            handleInitialResult(result);
        });
    }

    private void handleAnchorResult(boolean isRefresh, ApiResult<List<Anchor>> result) {
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            List<Anchor> list = result.getData();
            if (isRefresh) {
                if (list != null && !list.isEmpty()) {
                    emptyState = 0;
                    adapter.removeHeaderView(headerView);
                    adapter.setNewData(list);
                    adapter.disableLoadMoreIfNotFullPage();
                } else {
                    emptyState = 1;
                    loadAnchors();
                }
            } else {
                if (list != null && !list.isEmpty()) {
                    emptyState = 0;
                    filterDuplicates(adapter.getData(), list);
                    adapter.addData(list);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        } else {
            showError(isRefresh, result.getMessage());
        }
    }



    public static FollowLiveFragment newInstance() {
        return new FollowLiveFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new LiveAdapter();
    }


    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(context, 2);
    }

    @Override
    protected List<Anchor> getDataList() {
        return adapter.getData();
    }

    @Override
    protected void onItemClick(View view, int position) {
        if (ClickGuard.isFastDoubleClick(view)) {
            return;
        }
        final Anchor anchor = (Anchor) adapter.getItem(position);
        if (anchor == null) {
            return;
        }
        enterLiveRoom(position, emptyState == 0? 12 : (emptyState == 1 ? 14 : 12));
        AnalyticsManager.getInstance().trackEvent(UiEvent.ENTRY_ROOM_FOLLOW);
    }

    private View createHeaderView() {
        return headerView = LayoutInflater.from(context).inflate(R.layout.item_audioroom_no_data_header, null);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        headerView  = createHeaderView();
    }

    private void handleInitialResult(ApiResult result) {
        if (result.isSuccess()) {
            final List<Anchor> data = (List<Anchor>) result.getData();
            if (data != null && !data.isEmpty()){
                if (adapter.getHeaderLayoutCount() == 0) {
                    adapter.addHeaderView(headerView);
                }
                adapter.setNewData(data);
                adapter.loadMoreEnd();
            } else {
                adapter.removeHeaderView(headerView);
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            }
        } else {
            showError(true, result.getMessage());
        }
    }

}
