/*
 * Pages through the gift rank of one user for one period, and splits each first page between a
 * top-three header and the list. newInstance stores the period and uid in the arguments, and
 * restoreState reads them back. refresh and loadMore set pageIndex and call loadRank. handleRank
 * then passes a first page to showFirstPage, appends a later page, or corrects pageIndex on
 * failure. The header holds ranks 1 to 3 of page 0 and the adapter holds every later rank, which
 * is why page arithmetic adds the three header ranks back. onDestroyView drops the header so the
 * next view builds a new one.
 */
package com.lorbevia.mangostar.ui.me.info.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.GiftRank;
import com.lorbevia.mangostar.data.model.RankPeriod;
import com.lorbevia.mangostar.databinding.FragmentBaseListBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.LazyFragment;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.me.info.adapter.ContributionAdapter;
import com.lorbevia.mangostar.ui.rank.widget.RankTopHeaderView;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.GiftViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One period (daily, weekly or monthly) of the users who sent gifts to one user, for
 * ContributionActivity. The first page's top three go into the rank header, the rest into the
 * list from rank 4 on; later pages are appended. Tapping an avatar opens that user's profile.
 */
public class ContributionFragment extends LazyFragment {

    /**
     * Ranks per request. Page 0's 20 ranks become 3 in the header and 17 in the list.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The region the gift ranks are asked for, as the room rank pages do.
     */
    private static final String REGION = "Indonesia";

    private FragmentBaseListBinding binding;
    private ContributionAdapter adapter;
    private RankTopHeaderView headerView;
    private GiftViewModel giftViewModel;
    private NetErrorView netErrorView;
    private EmptyView emptyView;
    private Context context;

    private RankPeriod rankPeriod;
    private long uid;
    /**
     * Zero-based page of the last request, so a page's offset is pageIndex * 20.
     */
    private int pageIndex;

    public static ContributionFragment newInstance(RankPeriod rankPeriod, long uid) {
        Bundle args = new Bundle();
        // The keys here must match the ones restoreState reads.
        args.putSerializable("rank_period", rankPeriod);
        args.putLong("contribution_uid", uid);
        ContributionFragment fragment = new ContributionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        context = getContext();
        Bundle args = getArguments();
        // Without arguments, rankPeriod stays null and uid stays 0, and those values are sent with
        // every request.
        if (args != null) {
            rankPeriod = (RankPeriod) args.getSerializable("rank_period");
            uid = args.getLong("contribution_uid");
        }
        giftViewModel = new ViewModelProvider(this).get(GiftViewModel.class);
        adapter = new ContributionAdapter();
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    protected void initViews(View rootView) {
        binding = FragmentBaseListBinding.bind(rootView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.setOnLoadMoreListener(this::loadMore, binding.recyclerView);
        binding.refreshLayout.setOnRefreshListener(this::refresh);

        emptyView = new EmptyView(context);
        centerView(emptyView);
        emptyView.setOnRefreshListener(this::onRetry);
        netErrorView = new NetErrorView(context);
        centerView(netErrorView);
        netErrorView.setOnRefreshListener(this::onRetry);
    }

    @Override
    protected void initListeners() {
        binding.refreshLayout.setRefreshing(true);
        refresh();
    }

    private void centerView(LinearLayoutCompat view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GiftRank rank = this.adapter.getItem(position);
        // Only avatar taps open a profile. Other child clicks on the row do nothing.
        if (rank != null && rank.getUser() != null && view.getId() == R.id.img_avatar) {
            startActivity(UserInfoActivity.newIntent(context, rank.getUser().getUid()));
        }
    }

    private void onRetry(View view) {
        binding.refreshLayout.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        pageIndex = 0;
        loadRank(true);
    }

    private void loadMore() {
        pageIndex++;
        loadRank(false);
    }

    private void loadRank(boolean isRefresh) {
        // For example, page 1 asks for offset 20, the ranks that follow the first full page.
        giftViewModel.loadReceivedGiftRanks(REGION, uid, rankPeriod, pageIndex * PAGE_SIZE, PAGE_SIZE)
                .observe(this, result -> handleRank(isRefresh, result));
    }

    private void handleRank(boolean isRefresh, ApiResult<List<GiftRank>> result) {
        // Results can arrive after onDestroyView has cleared binding. Such results are dropped.
        if (binding == null) {
            return;
        }
        binding.refreshLayout.setRefreshing(false);
        if (result.isSuccess()) {
            // Null data counts as empty, so a first page shows the empty view and a later page
            // ends load-more.
            List<GiftRank> ranks = result.getData() == null ? new ArrayList<>() : result.getData();
            if (isRefresh) {
                showFirstPage(ranks);
            } else if (ranks.isEmpty()) {
                adapter.loadMoreEnd();
            } else {
                adapter.addData(ranks);
                adapter.loadMoreComplete();
            }
        } else if (isRefresh) {
            // The error view replaces the screen only when neither rows nor a header are showing.
            // A first page of exactly three ranks has empty data but a header.
            if (adapter.getData().isEmpty() && adapter.getHeaderLayoutCount() == 0) {
                adapter.setEmptyView(netErrorView);
                adapter.setNewData(null);
            } else {
                // Loaded ranks are the list rows plus the 3 in the header, so the last loaded page
                // is (size + 3 - 1) / 20. For example, 17 rows give 19 / 20 = 0, and the next
                // load-more asks for page 1.
                pageIndex = (adapter.getData().size() + 2) / PAGE_SIZE;
                ToastUtils.showShortToast(context, result.getMessage());
            }
        } else {
            // Undoes the increment in loadMore so the failed page is asked for again.
            pageIndex--;
            adapter.loadMoreFail();
        }
    }

    /**
     * The header is added once and reused on refresh. An empty first page shows the empty view.
     */
    private void showFirstPage(List<GiftRank> ranks) {
        if (ranks.isEmpty()) {
            // An old top three is removed so it does not sit above the empty view.
            if (headerView != null) {
                adapter.removeHeaderView(headerView);
                headerView = null;
            }
            adapter.setEmptyView(emptyView);
            adapter.setNewData(null);
            return;
        }
        // The header is added once and refilled on later refreshes, which avoids stacking header
        // views.
        if (headerView == null) {
            headerView = new RankTopHeaderView(context);
            adapter.addHeaderView(headerView);
        }
        // A short page fills the header only as far as it goes. For example, 2 ranks gives top =
        // 2, both ranks in the header, and an empty list.
        int top = Math.min(3, ranks.size());
        // Both parts are copied, because subList is a view backed by ranks and the adapter later
        // appends to its own list.
        headerView.setRanks(new ArrayList<>(ranks.subList(0, top)));
        adapter.setNewData(new ArrayList<>(ranks.subList(top, ranks.size())));
        // Fewer than 20 ranks means no further page. loadMoreEnd(true) ends loading and hides the
        // end footer.
        if (ranks.size() < PAGE_SIZE) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.disableLoadMoreIfNotFullPage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        headerView = null;
        // The adapter outlives the view, so its headers are removed here, and the header reference
        // above is cleared so showFirstPage creates a fresh one.
        adapter.removeAllHeaderView();
    }
}
