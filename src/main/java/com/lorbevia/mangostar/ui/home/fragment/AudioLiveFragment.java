/*
 * Gives BaseLiveFragment a party-room adapter, a two-column grid and a loader that takes the
 * anchors out of the result's data object. Taps open the room with the chat source.
 */
package com.lorbevia.mangostar.ui.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.manager.LiveSlideManager;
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
        // getData() may be null, for example on a failed request, so anchors becomes null.
        // showAnchorPage then shows the error on failure, the empty view on a first page, or ends
        // paging on a later page.
        mViewModel.getAudioLive(mPage, mPageSize).observe(this, result ->
                showAnchorPage(refresh, result, result.getData() == null ? null : result.getData().getAnchors()));
    }

    @Override
    protected List<Anchor> getAnchorList() {
        return mAdapter.getData();
    }

    @Override
    protected void onItemClick(View view, int position) {
        // A second tap on the same view within the guard's window is ignored, so one tap opens one
        // room.
        if (ClickGuard.isFastDoubleClick(view)) {
            return;
        }
        // routerFrom maps SOURCR_CHAT to entry_party.
        enterLiveRoom(position, LiveSlideManager.SOURCR_CHAT);
    }
}
