/*
 * Pages the list of inviteable anchors for one kind and live id through PkViewModel. pageIndex is
 * the cursor shared by refresh, load-more and the result handler. A refresh resets it to 0,
 * load-more advances it before asking, and handleAnchors fills, appends, ends or rolls it back
 * depending on success and on the kind of load. Refreshes after the first one come from
 * pull-to-refresh or the placeholders' retry. A tap on a row leaves as an event, not a call.
 */
package com.lorbevia.mangostar.ui.live.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.PkGrade;
import com.lorbevia.mangostar.databinding.FragmentPkInviteBinding;
import com.lorbevia.mangostar.event.UserEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.ui.live.adapter.PkAnchorAdapter;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.PkViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * One tab of PkChooseDialog: the anchors that can be invited to a PK, of one kind ("ALL",
 * "FOLLOW" or "CLAN"), paged 30 at a time. Tapping a row's invite button posts a UserEvent, which
 * PkChooseDialog turns into the invitation.
 */
public class PkInviteFragment extends BaseFragment {

    private static final String ARG_TYPE = "pk_invite_type";
    private static final String ARG_LIVE_ID = "live_id";

    private FragmentPkInviteBinding binding;
    private PkAnchorAdapter adapter;
    private PkViewModel viewModel;
    private NetErrorView netErrorView;
    private EmptyView emptyView;

    private String type;
    private long liveId;
    /**
     * Zero-based page cursor; the request offset is pageIndex * pageSize, so page 2 asks from row
     * 60.
     */
    private int pageIndex;
    private final int pageSize = 30;
    private boolean loaded;

    public static PkInviteFragment newInstance(String type, long liveId) {
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putLong(ARG_LIVE_ID, liveId);
        PkInviteFragment fragment = new PkInviteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pk_invite;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            type = args.getString(ARG_TYPE);
            liveId = args.getLong(ARG_LIVE_ID);
        }
        viewModel = new ViewModelProvider(this).get(PkViewModel.class);
        adapter = new PkAnchorAdapter();
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    protected void initViews(View rootView) {
        binding = FragmentPkInviteBinding.bind(rootView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.bindToRecyclerView(binding.recyclerView);
        // Load-more runs when the list is scrolled to its end and calls loadNextPage, which shares
        // pageIndex with refresh.
        adapter.setOnLoadMoreListener(this::loadNextPage, binding.recyclerView);
        binding.refreshLayout.setOnRefreshListener(this::reloadFirstPage);
        netErrorView = new NetErrorView(getContext());
        netErrorView.setOnRefreshListener(this::onRetry);
        emptyView = new EmptyView(getContext());
        emptyView.setOnRefreshListener(this::onRetry);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first page loads when the tab is first shown.
        if (!loaded) {
            loaded = true;
            binding.refreshLayout.setRefreshing(true);
            reloadFirstPage();
        }
    }

    /**
     * Only the invite button of a row is registered as a child view.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter parameter is not used; the row is read from the field, and getItem gives
        // null for a position outside the data, which is skipped.
        PkGrade grade = this.adapter.getItem(position);
        if (grade != null) {
            EventBus.getDefault().post(new UserEvent(grade.getUser()));
        }
    }

    private void onRetry(View view) {
        binding.refreshLayout.setRefreshing(true);
        reloadFirstPage();
    }

    private void reloadFirstPage() {
        // A refresh always restarts at offset 0; if it fails while rows are shown, the handler
        // puts the cursor back.
        pageIndex = 0;
        requestAnchors(true);
    }

    private void loadNextPage() {
        // Advanced before the request so the offset points at the next unread page.
        pageIndex++;
        requestAnchors(false);
    }

    private void requestAnchors(boolean isRefresh) {
        // The lambda captures isRefresh from this request, so each result is handled as the kind
        // of load that asked for it.
        viewModel.getPkAnchors(type, liveId, pageIndex * pageSize, pageSize)
                .observe(this, result -> handleAnchors(isRefresh, result));
    }

    private void handleAnchors(boolean isRefresh, ApiResult<List<PkGrade>> result) {
        if (binding == null) {
            return;
        }
        binding.refreshLayout.setRefreshing(false);
        if (result.isSuccess()) {
            List<PkGrade> anchors = result.getData();
            if (isRefresh) {
                if (anchors == null || anchors.isEmpty()) {
                    adapter.setEmptyView(emptyView);
                    adapter.setNewData(null);
                } else {
                    adapter.setNewData(anchors);
                    // Stops load-more when the first page does not fill the visible list, so a
                    // short list never asks for a second page.
                    adapter.disableLoadMoreIfNotFullPage();
                }
            } else if (anchors == null || anchors.isEmpty()) {
                // Only an empty page marks the end; a short but non-empty page still allows one
                // more load-more, and its empty answer ends the list.
                adapter.loadMoreEnd();
            } else {
                adapter.addData(anchors);
                adapter.loadMoreComplete();
            }
        } else if (isRefresh) {
            if (adapter.getData().isEmpty()) {
                adapter.setEmptyView(netErrorView);
                adapter.setNewData(null);
            } else {
                // pageIndex was reset to 0 by the failed refresh, so it is set back to the page of
                // the last shown row: 45 rows give (45 - 1) / 30 = 1, and the next load-more asks
                // page 2 from offset 60.
                pageIndex = (adapter.getData().size() - 1) / pageSize;
                ToastUtils.showShortToast(getContext(), result.getMessage());
            }
        } else {
            // The next load-more asks for the same page again.
            pageIndex--;
            // Puts the adapter in its failed load-more state, from which load-more can be started
            // again.
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
