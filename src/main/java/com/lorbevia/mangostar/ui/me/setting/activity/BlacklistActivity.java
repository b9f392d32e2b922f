/*
 * Shows the user's blacklist as a paged list with pull-to-refresh and load-more, and lets each row
 * open the user's profile or remove the user from the blacklist. Every load goes through loadList,
 * which asks RelationViewModel for a page at the current offset and passes the reply to
 * handleListResult. That method decides whether to replace the data, append it, or show the empty
 * view or the network error view. The fields page and offset hold the shared paging state: refresh
 * resets them and loadMore advances them.
 */
package com.lorbevia.mangostar.ui.me.setting.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.LiveUser;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.me.setting.adapter.BlackListAdapter;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.RelationViewModel;

import java.util.List;

/**
 * 黑名单
 */
public class BlacklistActivity extends BaseActivity {

    @BindView(R.id.blacklist_rv)
    RecyclerView blacklistRv;
    @BindView(R.id.blacklist_refresh)
    SwipeRefreshLayout blacklistRefresh;

    private RelationViewModel relationViewModel;
    private BlackListAdapter blacklistAdapter;
    private NetErrorView netErrorView;
    private EmptyView emptyView;

    /**
     * offset is the start index sent with each request and pageSize the number of rows asked for;
     * page counts load-more steps and is stepped back when one fails.
     */
    private int page;
    private int offset;
    private int pageSize = 30;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blacklist;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        relationViewModel = new ViewModelProvider(this).get(RelationViewModel.class);
        blacklistAdapter = new BlackListAdapter();
        blacklistAdapter.setOnLoadMoreListener(this::loadMore, blacklistRv);
        blacklistAdapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    protected void loadData() {
        // The spinner is shown before the first load; handleListResult turns it off whatever the
        // outcome.
        blacklistRefresh.setRefreshing(true);
        refresh();
    }

    @Override
    protected void initListeners() {
        // bind(this) fills blacklistRv and blacklistRefresh and wires onBackClick, so the
        // RecyclerView setup that follows must come after it.
        ButterKnife.bind(this);
        blacklistRv.setLayoutManager(new LinearLayoutManager(this));
        blacklistAdapter.bindToRecyclerView(blacklistRv);
        blacklistRefresh.setOnRefreshListener(this::refresh);

        // The empty view and the error view are built once here. handleListResult swaps them in as
        // the adapter's empty view, and each is sized to fill the list area and centred.
        emptyView = new EmptyView(this);
        centerView(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRefresh);

        netErrorView = new NetErrorView(this);
        centerView(netErrorView);
        netErrorView.setOnRefreshListener(this::onNetErrorRefresh);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row's LiveUser supplies the uid used both to open the profile and to remove the
        // user.
        LiveUser liveUser = blacklistAdapter.getItem(position);
        long uid = liveUser.getUser().getUid();
        switch (view.getId()) {
            case R.id.mAvatarAv:
                startActivity(UserInfoActivity.newIntent(this, uid));
                break;
            case R.id.mRemoveTv:
                AnalyticsManager.getInstance().trackEvent(UiEvent.BLACKLIST_CANCEL);
                removeBlacklistUser(position, uid);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.title_back_iv)
    public void onBackClick() {
        AnalyticsManager.getInstance().trackEvent(UiEvent.BLACKLIST_RETURN);
        finish();
    }

    private void removeBlacklistUser(int position, long uid) {
        LiveUser item = blacklistAdapter.getItem(position);
        // The item is kept rather than the position. When the reply arrives, its current index is
        // looked up again, because rows may have been removed or replaced by a refresh in the
        // meantime.
        relationViewModel.setBlacklist(false, uid).observe(this,
                result -> handleRemoveResult(blacklistAdapter.getData().indexOf(item), result));
    }

    private void handleRemoveResult(int position, ApiResult result) {
        if (result.isSuccess()) {
            // indexOf gives -1 when the item is no longer in the list, and then there is nothing
            // to remove.
            if (position >= 0) {
                blacklistAdapter.remove(position);
            }
        } else {
            ToastUtils.showShortToast(this, result.getMessage());
        }
    }


    private void onEmptyRefresh(View v) {
        blacklistRefresh.setRefreshing(true);
        refresh();
    }


    private void onNetErrorRefresh(View v) {
        blacklistRefresh.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        page = 0;
        offset = 0;
        loadList(true);
    }

    private void loadMore() {
        page++;
        // The offset is the count of rows already shown, so rows removed earlier don't cause a
        // gap. For example, with 30 rows loaded and 1 removed, the next request starts at 29.
        offset = blacklistAdapter.getData().size();
        loadList(false);
    }

    private void centerView(LinearLayoutCompat view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
    }


    private void loadList(boolean isRefresh) {
        relationViewModel.getBlacklist(offset, pageSize)
                .observe(this, result -> onListCallback(isRefresh, result));
    }

    private void onListCallback(boolean isRefresh, ApiResult<List<LiveUser>> result) {
        handleListResult(isRefresh, result);
    }

    private void handleListResult(boolean isRefresh, ApiResult<List<LiveUser>> result) {
        blacklistRefresh.setRefreshing(false);
        if (result.isSuccess()) {
            List<LiveUser> list = result.getData();
            if (isRefresh) {
                // On refresh, a null or empty page clears the list and shows the empty view. A
                // non-empty page replaces the data, and load-more is turned off when the rows
                // don't fill the screen.
                if (list == null || list.isEmpty()) {
                    blacklistAdapter.setEmptyView(emptyView);
                    blacklistAdapter.setNewData(null);
                } else {
                    blacklistAdapter.setNewData(list);
                    blacklistAdapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                // On load-more, rows are appended and the footer is reset for the next page; an
                // empty reply ends paging with loadMoreEnd.
                if (list != null && !list.isEmpty()) {
                    blacklistAdapter.addData(list);
                    blacklistAdapter.loadMoreComplete();
                } else {
                    blacklistAdapter.loadMoreEnd();
                }
            }
        } else {
            if (isRefresh) {
                // A failed refresh shows the error view only when nothing is on screen. Rows
                // already shown are kept, and a toast reports the failure.
                if (blacklistAdapter.getData().isEmpty()) {
                    blacklistAdapter.setEmptyView(netErrorView);
                    blacklistAdapter.setNewData(null);
                } else {
                    ToastUtils.showShortToast(this, result.getMessage());
                }
            } else {
                // A failed load-more rolls page back by one so the retry counts as the same step.
                page--;
                blacklistAdapter.loadMoreFail();
            }
        }
    }
}
