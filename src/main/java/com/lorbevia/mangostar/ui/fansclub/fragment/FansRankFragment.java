/*
 * Shows one fan-club guardian ranking as a paged vertical list, and tapping a row opens that
 * member's fan club. The rank type from the arguments becomes a server type and week offset.
 * loadRank then asks FansClubViewModel for pageSize rows starting at offset. Refresh, the status
 * views' refresh buttons and the first load reset paging and pass reset=true. The adapter's
 * load-more callback advances the page and passes false, and handleRankResult then replaces or
 * appends rows and drives load-more and the status views.
 */
package com.lorbevia.mangostar.ui.fansclub.fragment;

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
import com.lorbevia.mangostar.data.model.ClubRankMember;
import com.lorbevia.mangostar.databinding.FragmentFansRankBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.LazyFragment;
import com.lorbevia.mangostar.ui.fansclub.activity.MyFansClubActivity;
import com.lorbevia.mangostar.ui.fansclub.adapter.FansRankAdapter;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.FansClubViewModel;

import java.util.List;

/**
 * 守护榜 Fragment
 */
public class FansRankFragment extends LazyFragment {

    private FragmentFansRankBinding binding;

    private Context context;
    private FansClubViewModel viewModel;

    private FansRankAdapter adapter;

    private EmptyView emptyView;
    private NetErrorView netErrorView;

    /**
     * Stays DAILY when the argument matches none of the switch cases; weekOffset 0 means the
     * current week and -1 the week before.
     */
    private String rankType = "DAILY"; // 守护榜类型 (DAILY, WEEKLY, ALL)
    private int weekOffset;

    /**
     * page counts from 0, and offset is page * pageSize each time a request is sent.
     */
    private int page;
    private int offset;
    private int pageSize = 30;

    public static FansRankFragment newInstance(long id, String type) {
        Bundle bundle = new Bundle();
        bundle.putLong("fans_club_id", id);
        bundle.putString("fans_rank_type", type);
        FansRankFragment fragment = new FansRankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans_rank;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        context = getContext();

        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getLong("fans_club_id");
            rankType = arguments.getString("fans_rank_type");
        }
        // Maps the argument values to server types: all to ALL, this_week to WEEKLY with offset 0,
        // last_week to WEEKLY with offset -1.
        switch (rankType) {
            case "all": // 全部
                rankType = "ALL";
                weekOffset = 0;
                break;
            case "this_week": // 本周
                rankType = "WEEKLY";
                weekOffset = 0;
                break;
            case "last_week": // 上周
                rankType = "WEEKLY";
                weekOffset = -1;
                break;
        }

        viewModel = new ViewModelProvider(this).get(FansClubViewModel.class);

        adapter = new FansRankAdapter();
    }

    @Override
    protected void initViews(View view) {
        binding = FragmentFansRankBinding.bind(view);

        initStatusViews();

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.setOnLoadMoreListener(this::loadNextPage, binding.recyclerView);

        adapter.setOnItemChildClickListener(this::onMemberChildClick);

        binding.refreshLayout.setOnRefreshListener(this::resetAndLoad);
    }

    @Override
    protected void initListeners() {
        // The spinner shows before the first request, and handleRankResult turns it off on any
        // result.
        binding.refreshLayout.setRefreshing(true);

        loadRank(true);
    }

    private void initStatusViews() {
        emptyView = new EmptyView(context);
        netErrorView = new NetErrorView(context);
        centerView(emptyView);
        centerView(netErrorView);

        emptyView.setOnRefreshListener(this::onEmptyRefresh);
        netErrorView.setOnRefreshListener(this::onNetErrorRefresh);
    }

    private void loadNextPage() {
        // For example, from page 0 this moves to page 1 and offset 30, so rows 30 to 59 are asked
        // for.
        page++;
        offset = page * pageSize;
        loadRank(false);
    }

    private void loadRank(boolean reload) {
        // Each call observes the returned LiveData with this fragment as owner and carries reload
        // through as handleRankResult's reset flag.
        viewModel.loadMemberRank(offset, pageSize, rankType, weekOffset).observe(this, result -> onRankResult(reload, result));
    }

    private void handleRankResult(ApiResult<List<ClubRankMember>> result, boolean reset) {
        binding.refreshLayout.setRefreshing(false);
        if (result.isSuccess()) {
            List<ClubRankMember> members = result.getData();

            // A reset result replaces the whole list, and an empty first page clears it and shows
            // the empty view.
            if (reset) {
                if (members == null || members.isEmpty()) { // 第一页空数据
                    adapter.setNewData(null);
                    adapter.setEmptyView(emptyView);
                } else {
                    adapter.setNewData(members);
                    // Turns load-more off when the first page does not fill the visible list, so a
                    // short ranking asks for no second page.
                    adapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                // An empty later page marks the end, so the adapter stops asking for more.
                if (members == null || members.isEmpty()) { // 最后一页空数据
                    adapter.loadMoreEnd();
                } else {
                    adapter.addData(members);
                    adapter.loadMoreComplete();
                }
            }
        } else {
            // A failed reset keeps rows already shown and only toasts the message; with no rows,
            // the network error view takes the list's place.
            if (reset) {
                List<ClubRankMember> data = adapter.getData();
                if (data.isEmpty()) {
                    adapter.setEmptyView(netErrorView);
                } else {
                    ToastUtils.showShortToast(context, result.getMessage());
                }
            } else {
                // Steps the page back so the retry recomputes the same offset: a failed page 2
                // returns to 1, and the retry asks again for offset 60.
                page--;
                adapter.loadMoreFail();
            }
        }
    }

    private void onMemberChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row comes from the adapter passed to the listener, and its fans group id opens that
        // fan club screen.
        ClubRankMember member = ((ClubRankMember) adapter.getData().get(position));
        if (member != null) {
            startActivity(MyFansClubActivity.newIntent(context, member.getFansGroupId()));
        }
    }

    private void onEmptyRefresh(View v) {
        binding.refreshLayout.setRefreshing(true);
        resetAndLoad();
    }

    private void onNetErrorRefresh(View v) {
        binding.refreshLayout.setRefreshing(true);
        resetAndLoad();
    }

    private void resetAndLoad() {
        // pageSize is restored too, so a reset always starts at offset 0 with 30 rows.
        page = 0;
        pageSize = 30;
        offset = 0;
        loadRank(true);
    }

    private void onRankResult(boolean reset, ApiResult<List<ClubRankMember>> result) {
        handleRankResult(result, reset);
    }

    /**
     * Gives the status view match-parent size and centred content, so its message sits in the
     * middle of the list area.
     */
    private void centerView(LinearLayoutCompat view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
    }

}
