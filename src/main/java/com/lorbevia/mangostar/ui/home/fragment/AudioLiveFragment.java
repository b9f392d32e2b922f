package com.lorbevia.mangostar.ui.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveHotData;
import com.lorbevia.mangostar.data.model.manager.LiveSlideManager;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.home.adapter.AudioLiveAdapter;
import com.lorbevia.mangostar.util.ClickGuard;

import java.util.List;

/**
 * The home tab of party (audio) rooms, two to a row. A tap enters the party room.
 */
public class AudioLiveFragment extends BaseLiveFragment {

    public static AudioLiveFragment newInstance() {
        return new AudioLiveFragment();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new AudioLiveAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(mContext, 2);
    }

    @Override
    protected void loadData(boolean refresh) {
        mViewModel.getAudioLive(mPage, mPageSize).observe(this, result -> onAudioLoaded(refresh, result));
    }

    private void onAudioLoaded(boolean refresh, ApiResult<LiveHotData> result) {
        if (!result.isSuccess()) {
            showLoadError(refresh, result.getMessage());
            return;
        }
        mRefreshSl.setRefreshing(false);
        List<Anchor> anchors = result.getData() == null ? null : result.getData().getAnchors();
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

    @Override
    protected List<Anchor> getAnchorList() {
        return mAdapter.getData();
    }

    @Override
    protected void onItemClick(View view, int position) {
        if (ClickGuard.isFastDoubleClick(view)) {
            return;
        }
        enterLiveRoom(position, LiveSlideManager.SOURCR_CHAT);
    }
}
