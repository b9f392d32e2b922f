/*
 * Searches anchors by keyword as the user types, shows a horizontal strip of hot anchors as a list
 * header, and opens a live room or a profile when a result is tapped. Typing schedules a debounced
 * refresh. refreshSearch resets paging, and requestSearch observes a fresh LiveData from
 * SearchViewModel. handleSearchResult then either replaces the list with the results or appends
 * them. page, offset and pageSize are shared paging state: a refresh zeroes them, each load-more
 * advances them, and a failed load-more steps page back. The @BindView fields are set by
 * ButterKnife.bind in initListeners.
 */
package com.lorbevia.mangostar.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.Relation;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.home.adapter.SearchAdapter;
import com.lorbevia.mangostar.ui.home.adapter.SearchHeaderAdapter;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.widget.LinearItemDecoration;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.RelationViewModel;
import com.lorbevia.mangostar.vm.SearchViewModel;

import java.util.List;

public class SearchActivity extends BaseActivity {
  @BindView(R.id.keyword_edt)
  AppCompatEditText mKeywordEdt;
  @BindView(R.id.refresh_sl)
  SwipeRefreshLayout mRefreshSl;
  @BindView(R.id.search_rv)
  RecyclerView mSearchRv;

  private Unbinder unbinder;
  private SearchViewModel searchViewModel;
  private RelationViewModel relationViewModel;
  private SearchAdapter searchAdapter;
  private SearchHeaderAdapter headerAdapter;
  private NetErrorView netErrorView;
  private Handler handler;
  private Runnable searchRunnable;
  /**
   * The LiveData of the latest search request and the observer attached to it, kept so
   * cancelAndReload can detach a pending search before starting another.
   */
  private LiveData<ApiResult<List<Anchor>>> searchResult;
  private Observer<ApiResult<List<Anchor>>> searchObserver;
  private String keyword;
  private View headerView;
  /**
   * Paging state where offset is page * pageSize. For example, page 2 with pageSize 30 asks for
   * offset 60, and refreshSearch puts page and offset back to 0 and pageSize to 30.
   */
  private int page;
  private int offset;
  private int pageSize = 30;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_search;
  }

  @Override
  protected void initViews(@Nullable Bundle savedInstanceState) {
    searchAdapter = new SearchAdapter();
    // Keeps the header visible together with the empty view, so the hot-anchor strip stays on
    // screen above the empty or retry layout.
    searchAdapter.setHeaderAndEmpty(true);
    // Fires when the list is scrolled to its end, and loadNextPage then requests the following
    // page.
    searchAdapter.setOnLoadMoreListener(this::loadNextPage, mSearchRv);
    searchAdapter.setOnItemChildClickListener(this::onItemChildClick);
    headerAdapter = new SearchHeaderAdapter();
    headerAdapter.setOnItemClickListener(this::onHeaderItemClick);

    searchViewModel = new ViewModelProvider(this).get(SearchViewModel.class);
    relationViewModel = new ViewModelProvider(this).get(RelationViewModel.class);
    handler = new Handler();
    // One Runnable instance is reused, so removeCallbacks in onWordChanged and onDestroy can
    // cancel the pending search.
    searchRunnable = this::cancelAndReload;
  }

  @Override
  protected void loadData() {
    // The hot-anchor request reads the shared offset and pageSize fields, which are 0 and 30 until
    // a search changes them.
    observeHotAnchors();
  }

  @Override
  protected void initListeners() {
    // Sets the bound view fields and wires onWordChanged and onCancel; mSearchRv and mRefreshSl
    // are null before this call.
    unbinder = ButterKnife.bind(this);
    // Built here but added to the list only once hot anchors arrive, in showHeaderAnchors.
    headerView = createHeaderView();
    mSearchRv.setLayoutManager(new LinearLayoutManager(this));
    searchAdapter.bindToRecyclerView(mSearchRv);
    mRefreshSl.setOnRefreshListener(this::refreshSearch);

    netErrorView = new NetErrorView(this);
    // This view becomes the list's empty view when a first-page search fails with nothing on
    // screen.
    setupEmptyLayout(netErrorView);
    netErrorView.setOnRefreshListener(this::onNetErrorRetry);
  }

  @OnClick(R.id.cancel_tv)
  void onCancel(View view) {
    finish();
  }

  @Override
  protected void onDestroy() {
    // Unbinding clears the view fields and the text watcher, and removing the runnable keeps a
    // debounced search from running after destroy.
    unbinder.unbind();
    handler.removeCallbacks(searchRunnable);
    handler = null;
    super.onDestroy();
  }

  @OnTextChanged(R.id.keyword_edt)
  void onWordChanged(CharSequence s, int start, int before, int count) {
    // Emptying the field starts no search and leaves keyword and the current results as they are.
    if (s.length() == 0) {
      return;
    }

    keyword = s.toString();
    // Debounce: the search starts 600 ms after the last change.
    handler.removeCallbacks(searchRunnable);
    handler.postDelayed(searchRunnable, 600);
  }

  private void onNetErrorRetry(View view) {
    mRefreshSl.setRefreshing(true);
    refreshSearch();
  }

  private void cancelAndReload() {
    // Stop listening to a search that is still running before starting a new one.
    if (searchResult != null && searchObserver != null) {
      searchResult.removeObserver(searchObserver);
      mRefreshSl.setRefreshing(false);
    }
    refreshSearch();
  }

  private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    Anchor anchor = searchAdapter.getItem(position);
    UserBase userBase = anchor.getUserBase();
    Relation relation = anchor.getRelation();
    long uid = userBase.getUid();

    // Tapping follow_container opens the live room when the anchor is live and the profile
    // otherwise. Tapping follow sends a follow request.
    switch (view.getId()) {
      case R.id.follow_container:
        if (anchor.getLive() == null) {
          openUserInfo(uid);
        } else {
          PageRouter.openLive(this, this, uid, LiveRouterFrom.entry_search);
        }
        break;
      case R.id.follow:
        followUser(relation, uid);
        break;
    }
  }

  private void onHeaderItemClick(BaseQuickAdapter adapter, View view, int position) {
    Anchor anchor = headerAdapter.getItem(position);
    if (anchor == null) {
      return;
    }

    long uid = anchor.getUserBase().getUid();
    if (anchor.getLive() == null) {
      openUserInfo(uid);
    } else {
      PageRouter.openLive(this, this, uid, LiveRouterFrom.entry_search_recommend);
    }
  }

  private void followUser(Relation relation, long uid) {
    // Each tap creates and observes a new LiveData bound to this activity's lifecycle.
    relationViewModel.updateFollow(true, uid)
        .observe(this, apiResult -> onFollowResult(relation, apiResult));
  }

  private void onFollowResult(Relation relation, ApiResult result) {
    if (result.isSuccess()) {
      // The item's own Relation object is updated and the whole list is redrawn so the follow
      // state shows. The toast shows the server message on both success and failure.
      relation.setFollow(true);
      searchAdapter.notifyDataSetChanged();
    }
    ToastUtils.showShortToast(this, result.getMessage());
  }

  private void openUserInfo(long uid) {
    Intent intent = UserInfoActivity.newIntent(this, uid);
    startActivity(intent);
  }

  private void setupEmptyLayout(LinearLayoutCompat layout) {
    layout.setLayoutParams(
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    layout.setGravity(Gravity.CENTER);
  }

  private void observeHotAnchors() {
    searchViewModel
        .hotAnchors(offset, pageSize)
        .observe(this, this::showHeaderAnchors);
  }

  private void showHeaderAnchors(ApiResult<List<Anchor>> result) {
    if (!result.isSuccess()) {
      return;
    }
    List<Anchor> list = result.getData();
    if (list == null || list.isEmpty()) {
      return;
    }

    // The header is added only once, and later results just replace the strip's data. A failed or
    // empty result leaves the header absent or unchanged.
    if (searchAdapter.getHeaderLayoutCount() == 0) {
      searchAdapter.addHeaderView(headerView);
    }
    headerAdapter.setNewData(list);
  }

  private View createHeaderView() {
    View view = LayoutInflater.from(this)
        .inflate(R.layout.layout_search_hot_anchors, null);
    RecyclerView rv = view.findViewById(R.id.anchor_rv);
    rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    rv.addItemDecoration(createItemDecoration());
    rv.setAdapter(headerAdapter);
    return view;
  }

  private RecyclerView.ItemDecoration createItemDecoration() {
    // A 20 dp gap between strip items, converted to pixels for the decoration.
    int divider = DensityUtils.dpToPx(20);
    @ColorInt int color = getResources().getColor(R.color.dividerColor);
    return new LinearItemDecoration(this, LinearLayout.HORIZONTAL, divider, color);
  }

  private void refreshSearch() {
    page = 0;
    offset = 0;
    pageSize = 30;
    mRefreshSl.setRefreshing(true);
    requestSearch(true);
  }

  private void loadNextPage() {
    page++;
    // For example, page 1 gives offset 30 and page 2 gives offset 60 with pageSize 30.
    offset = page * pageSize;
    requestSearch(false);
  }

  private void requestSearch(boolean refresh) {
    // Each call replaces the stored LiveData and observer, so cancelAndReload can detach only the
    // latest pair.
    searchResult = searchViewModel.searchAnchors(offset, pageSize, keyword);
    // The refresh flag is captured so the handler knows whether to replace the list or append to
    // it.
    searchObserver = result -> onSearchResult(refresh, result);
    searchResult.observe(this, searchObserver);
  }

  private void onSearchResult(boolean refresh, ApiResult<List<Anchor>> result) {
    handleSearchResult(refresh, result);
  }

  private void handleSearchResult(boolean refresh, ApiResult<List<Anchor>> result) {
    // On success, a refresh with data replaces the list and turns off load-more when the first
    // page does not fill the screen. An empty refresh shows the empty layout. An empty load-more
    // ends paging, and a non-empty one appends and re-arms load-more.
    mRefreshSl.setRefreshing(false);
    if (result.isSuccess()) {
      List<Anchor> list = result.getData();
      if (refresh) {
        if (list == null || list.isEmpty()) {
          searchAdapter.setEmptyView(R.layout.empty_view_layout, mSearchRv);
          searchAdapter.setNewData(null);
        } else {
          searchAdapter.setNewData(list);
          searchAdapter.disableLoadMoreIfNotFullPage();
        }
      } else {
        if (list == null || list.isEmpty()) {
          searchAdapter.loadMoreEnd();
        } else {
          searchAdapter.addData(list);
          searchAdapter.loadMoreComplete();
        }
      }
    } else {
      // A failed refresh shows the retry view only when no results are on screen; otherwise the
      // old results stay and a toast explains. A failed load-more rolls page back, so the next
      // attempt asks for the same offset again.
      if (refresh) {
        if (searchAdapter.getData().isEmpty()) {
          searchAdapter.setEmptyView(netErrorView);
          searchAdapter.setNewData(null);
        } else {
          ToastUtils.showShortToast(this, result.getMessage());
        }
      } else {
        page--;
        searchAdapter.loadMoreFail();
      }
    }
  }
}
