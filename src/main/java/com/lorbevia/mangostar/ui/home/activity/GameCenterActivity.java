/*
 * Lists games in a three-column grid with pull-to-refresh and loads them in pages of 30, and
 * tapping a game routes to its URL. refresh and loadMore set page and offset and then call
 * loadGames, which observes the view model's result and passes it to handleGames. handleGames
 * replaces or appends the adapter data, shows the empty or network-error view, and rolls page back
 * when a request fails. page, offset and the adapter's data are the state these steps share.
 */
package com.lorbevia.mangostar.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Game;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.live.adapter.GameCenterAdapter;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.MiscViewModel;

import java.util.List;

public class GameCenterActivity extends BaseActivity {

    @BindView(R.id.game_rv)
    RecyclerView mGameRv;
    @BindView(R.id.refresh_srl)
    SwipeRefreshLayout mRefreshSrl;

    private GameCenterAdapter gameAdapter;
    private MiscViewModel miscViewModel;
    private EmptyView emptyView;
    private NetErrorView netErrorView;

    /**
     * page is the zero-based page of the last request, and offset is the matching item position,
     * page times pageSize.
     */
    private int page;
    private int offset;
    private int pageSize = 30;

    public static Intent createIntent(Context context) {
        return new Intent(context, GameCenterActivity.class);
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        gameAdapter = new GameCenterAdapter();
        // Reaching the end of the list makes the adapter call loadMore.
        gameAdapter.setOnLoadMoreListener(GameCenterActivity.this::loadMore, mGameRv);
        gameAdapter.setOnItemClickListener(GameCenterActivity.this::onItemClick);

        miscViewModel = new ViewModelProvider(this).get(MiscViewModel.class);
    }

    @Override
    protected void loadData() {
        // The spinner is started here because refresh() does not start it; handleGames turns it
        // off.
        mRefreshSrl.setRefreshing(true);
        refresh();
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this);

        mRefreshSrl.setOnRefreshListener(this::refresh);

        emptyView = new EmptyView(this);
        // Both placeholder views are built once and reused; handleGames swaps them in as the
        // adapter's empty view.
        setupEmptyLayout(emptyView);
        emptyView.setOnRefreshListener(GameCenterActivity.this::onEmptyRefresh);

        netErrorView = new NetErrorView(this);
        setupEmptyLayout(netErrorView);
        netErrorView.setOnRefreshListener(GameCenterActivity.this::onNetErrorRefresh);

        mGameRv.setLayoutManager(new GridLayoutManager(this, 3));
        gameAdapter.bindToRecyclerView(mGameRv);
    }

    @OnClick({R.id.game_center_back})
    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_center;
    }

    private void refresh() {
        page = 0;
        offset = 0;
        loadGames(true);
    }

    private void loadMore() {
        page++;
        // After the first page, page becomes 1 and offset 30; the next call gives page 2 and
        // offset 60.
        offset = page * pageSize;
        loadGames(false);
    }

    private void loadGames(boolean ref) {
        // Each call observes a new result with this activity as the lifecycle owner, and ref tells
        // handleGames whether to replace or append.
        miscViewModel.getGames(offset, pageSize)
                .observe(this, result -> handleGames(ref, result));
    }

    private void handleGames(boolean refresh, ApiResult<List<Game>> result) {
        mRefreshSrl.setRefreshing(false);
        if (result.isSuccess()) {
            List<Game> games = result.getData();
            // A refresh replaces the whole list, and an empty first page clears it and shows the
            // empty view instead.
            if (refresh) {
                if (games == null || games.isEmpty()) {
                    gameAdapter.setEmptyView(emptyView);
                    gameAdapter.setNewData(null);

                    return;
                }

                gameAdapter.setNewData(games);
                // Stops the adapter from asking for more when the first page does not fill the
                // screen.
                gameAdapter.disableLoadMoreIfNotFullPage();
            } else {
                if (games == null || games.isEmpty()) {
                    // An empty follow-up page marks the end, so the adapter triggers no further
                    // loadMore.
                    gameAdapter.loadMoreEnd();
                } else {
                    gameAdapter.addData(games);
                    gameAdapter.loadMoreComplete();
                }
            }
        } else {
            if (refresh) {
                // When nothing is on screen, the network-error view offers a retry; otherwise the
                // old list stays and only a toast appears.
                if (gameAdapter.getData().isEmpty()) {
                    gameAdapter.setEmptyView(netErrorView);
                    gameAdapter.setNewData(null);
                } else {
                    // refresh reset page to 0, so page is rebuilt from the items still shown. With
                    // 45 items, (45 - 1) / 30 = 1, and the next loadMore asks for page 2.
                    page = (gameAdapter.getData().size() - 1) / pageSize;
                    ToastUtils.showShortToast(this, result.getMessage());
                }
            } else {
                // Undoes the increment from loadMore, so the retry asks for the same offset again.
                page--;
                gameAdapter.loadMoreFail();
            }
        }
    }

    private void setupEmptyLayout(LinearLayoutCompat layout) {
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
    }

    private void onNetErrorRefresh(View v) {
        mRefreshSrl.setRefreshing(true);
        refresh();
    }

    private void onEmptyRefresh(View view) {
        mRefreshSrl.setRefreshing(true);
        refresh();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Game game = gameAdapter.getItem(position);

        PageRouter.routeActivityUrl(this, game.getMangoUrl());
    }
}
