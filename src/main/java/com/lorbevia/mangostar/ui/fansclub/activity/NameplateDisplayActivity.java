/*
 * Shows the user's fan-club nameplates in a paged list and lets them pick one to display or,
 * through a list header, show none. reloadData resets paging and asks the view model for two
 * things: the nameplate currently in show and the first page. Later pages come from the adapter's
 * load-more callback. Each page result lands in onNameplatesLoaded, which fills or extends the
 * adapter and then switches between the list, the vsFansClubNot layout and the net-error layout.
 * inShowNameplate is shared state written by the current-nameplate result, by page results and by
 * display requests, and the header checkbox is ticked when it is null.
 */
package com.lorbevia.mangostar.ui.fansclub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.data.model.FansNameplate;
import com.lorbevia.mangostar.databinding.ActivityNameplateDisplayBinding;
import com.lorbevia.mangostar.databinding.HeaderNotShowNameplateBinding;
import com.lorbevia.mangostar.databinding.ViewstubEmptyBinding;
import com.lorbevia.mangostar.databinding.ViewstubFansClubNotBinding;
import com.lorbevia.mangostar.databinding.ViewstubNetErrorBinding;
import com.lorbevia.mangostar.event.TokenEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.fansclub.adapter.NameplateAdapter;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.FansClubViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NameplateDisplayActivity extends BaseActivity {
    private ActivityNameplateDisplayBinding binding;
    private ViewstubNetErrorBinding netErrorBinding;
    private HeaderNotShowNameplateBinding headerBinding;

    private FansClubViewModel viewModel;
    private NameplateAdapter adapter;

    /**
     * Nameplate currently shown, or null when none is shown; it decides whether clearing sends a
     * request and whether the header checkbox is ticked.
     */
    private FansNameplate inShowNameplate;

    /**
     * Zero-based page index; offset is always kept equal to page * pageSize, so page 2 with 30
     * rows per page starts at offset 60.
     */
    private int page;
    private int pageSize = 30;
    private int offset;

    @Override
    protected int getLayoutId() {
        // The layout is built by view binding in initViews, which calls setContentView itself, so
        // no layout resource id is returned here.
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        binding = ActivityNameplateDisplayBinding.inflate(getLayoutInflater());
        // Each stub is inflated at once so later setVisibility calls on the stub show or hide its
        // inflated layout; only the net-error binding is kept, for its retry listener.
        ViewstubFansClubNotBinding.bind(binding.vsFansClubNot.inflate());
        netErrorBinding = ViewstubNetErrorBinding.bind(binding.vsNetError.inflate());
        ViewstubEmptyBinding.bind(binding.vsEmpty.inflate());

        setContentView(binding.getRoot());

        // Inflated without a parent; updateViewState attaches it as the list header once a refresh
        // returns rows.
        headerBinding = HeaderNotShowNameplateBinding.inflate(LayoutInflater.from(this), null, false);
        viewModel = new ViewModelProvider(this).get(FansClubViewModel.class);
        adapter = new NameplateAdapter();
    }

    @Override
    protected void loadData() {
        reloadData();
    }

    @Override
    protected void initListeners() {
        // Starts in a loading state with every content layout hidden until the first result picks
        // one.
        binding.refreshLayout.setRefreshing(true);
        binding.recyclerView.setVisibility(View.GONE);
        binding.vsFansClubNot.setVisibility(View.GONE);
        binding.vsEmpty.setVisibility(View.GONE);
        binding.vsNetError.setVisibility(View.GONE);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.bindToRecyclerView(binding.recyclerView);
        // Fires when the list scrolls to its end; loadNextPage advances the page and requests it.
        adapter.setOnLoadMoreListener(this::loadNextPage, binding.recyclerView);
        binding.ivBack.setOnClickListener(this::onBackClicked);
        headerBinding.getRoot().setOnClickListener(this::onClearNameplateClicked);

        adapter.setOnItemClickListener(this::onNameplateItemClicked);
        binding.refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        netErrorBinding.errorView.setOnRefreshListener(this::onRetryClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onClearNameplateClicked(View v) {
        // With no nameplate shown there is nothing to clear, so no request is sent.
        if (inShowNameplate != null) {
            // group id 0 hides the shown nameplate
            useNameplate(0);
        }
    }

    private void onNameplateItemClicked(BaseQuickAdapter adapter, View view, int position) {
        FansNameplate item = this.adapter.getData().get(position);
        // Tapping the nameplate already in use does nothing, which avoids a redundant display
        // request.
        if (item == null || item.isIfUse()) {
            return;
        }
        useNameplate(item.getFansGroupId());
    }

    private void onRefreshRequested() {
        binding.refreshLayout.setRefreshing(true);
        reloadData();
    }

    private void onRetryClicked(View v) {
        binding.refreshLayout.setRefreshing(true);
        reloadData();
    }

    private void loadNextPage() {
        // Advances before requesting: page 0 becomes 1, giving offset 30 with pageSize 30.
        // onNameplatesLoaded steps back if the request fails.
        page += 1;
        offset = page * pageSize;
        loadNameplates(false);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, NameplateDisplayActivity.class);
    }

    private void reloadData() {
        // Resets paging to the first page and refetches the shown nameplate along with it; used by
        // the initial load, by pull-to-refresh and by the error retry.
        page = 0;
        offset = 0;
        pageSize = 30;
        observeCurrentNameplate();
        loadNameplates(true);
    }

    private void useNameplate(long groupId) {
        // groupId is captured so the result handler can tell a clear (0) from a pick.
        viewModel.displayNameplate(groupId).observe(this, response -> onUseNameplateResult(groupId, response));
    }

    private void observeCurrentNameplate() {
        viewModel.loadInShowNameplate().observe(this, this::onCurrentNameplateLoaded);
    }

    private void loadNameplates(boolean isRefresh) {
        viewModel.loadMyNameplate(offset, pageSize)
                .observe(this, response -> onNameplatesResult(isRefresh, response));
    }

    private void onNameplatesResult(boolean isRefresh, ApiResult response) {
        onNameplatesLoaded(response, isRefresh);
    }

    private void onCurrentNameplateLoaded(ApiResult response) {
        // On failure the previous value is kept.
        if (response.isSuccess()) {
            this.inShowNameplate = (FansNameplate) response.getData();
        }
    }

    private void onUseNameplateResult(long groupId, ApiResult response) {
        if (response.isSuccess()) {
            List<FansNameplate> list = adapter.getData();
            // Clearing unflags every loaded row and ticks the header. All of this is skipped when
            // no rows are loaded, and inShowNameplate then keeps its old value.
            if (groupId == 0) {
                if (!list.isEmpty()) {
                    for (FansNameplate nameplate : list) {
                        nameplate.setIfUse(false);
                    }
                    this.inShowNameplate = null;
                    EventBus.getDefault().post(new TokenEvent("club_display"));
                    headerBinding.checkBox.setChecked(true);
                }
            } else {
                if (!list.isEmpty()) {
                    // Only the row with the matching group id is flagged and becomes
                    // inShowNameplate; every other row is unflagged. If no loaded row matches,
                    // every row ends unflagged while inShowNameplate keeps its old value.
                    for (int i = 0; i < list.size(); i++) {
                        FansNameplate nameplate = list.get(i);
                        if (nameplate.getFansGroupId() == groupId) {
                            nameplate.setIfUse(true);
                            this.inShowNameplate = nameplate;
                            EventBus.getDefault().post(new TokenEvent("club_display"));
                        } else {
                            nameplate.setIfUse(false);
                        }
                    }
                    headerBinding.checkBox.setChecked(false);
                }
            }
            // Rebinds all rows so each checkbox reflects its new ifUse flag.
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShortToast(this, response.getMessage());
        }
    }

    private void onNameplatesLoaded(ApiResult<List<FansNameplate>> response, boolean isRefresh) {
        binding.refreshLayout.setRefreshing(false);
        if (response.isSuccess()) {
            List<FansNameplate> rows = response.getData();
            // Any row flagged in use becomes inShowNameplate. If several rows are flagged the last
            // one wins, and if none is, the previous value is kept.
            if (rows != null && !rows.isEmpty()) {
                for (FansNameplate nameplate : rows) {
                    if (nameplate.isIfUse()) {
                        this.inShowNameplate = nameplate;
                    }
                }
            }
            if (isRefresh) {
                if (rows != null && !rows.isEmpty()) {
                    adapter.setNewData(rows);
                    // Stops load-more when this first page does not fill the list.
                    adapter.disableLoadMoreIfNotFullPage();
                } else {
                    // An empty or null first page clears the list; updateViewState then shows
                    // vsFansClubNot in its place.
                    adapter.setNewData(null);
                }
            } else {
                if (rows != null && !rows.isEmpty()) {
                    adapter.addData(rows);
                    adapter.loadMoreComplete();
                } else {
                    // An empty later page means there is nothing more to load.
                    adapter.loadMoreEnd();
                }
            }
        } else if (!isRefresh) {
            // Rolls the page back so the next load-more retries the same offset: a failed page 2
            // returns to page 1, offset 30.
            page -= 1;
            offset = page * pageSize;
            adapter.loadMoreFail();
        }
        updateViewState(response.isSuccess(), isRefresh);
    }

    private void updateViewState(boolean isSuccess, boolean isRefresh) {
        // Only refresh results change which layout is shown; load-more outcomes appear in the
        // adapter's footer instead.
        if (isRefresh) {
            if (isSuccess) {
                if (adapter.getData().isEmpty()) {
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.vsFansClubNot.setVisibility(View.VISIBLE);
                    binding.vsEmpty.setVisibility(View.GONE);
                    binding.vsNetError.setVisibility(View.GONE);
                } else {
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.vsFansClubNot.setVisibility(View.GONE);
                    binding.vsEmpty.setVisibility(View.GONE);
                    binding.vsNetError.setVisibility(View.GONE);
                    // Adds the header once; later refreshes find it already present and do not add
                    // it again.
                    if (adapter.getHeaderLayout() == null || adapter.getHeaderLayoutCount() < 0) {
                        adapter.addHeaderView(headerBinding.getRoot());
                    }
                }
                // Pull-to-refresh is disabled once a refresh succeeds.
                binding.refreshLayout.setEnabled(false);
                headerBinding.checkBox.setChecked(inShowNameplate == null);
            } else {
                // A failed refresh shows only the net-error layout, whose retry reloads from the
                // first page.
                binding.recyclerView.setVisibility(View.GONE);
                binding.vsFansClubNot.setVisibility(View.GONE);
                binding.vsEmpty.setVisibility(View.GONE);
                binding.vsNetError.setVisibility(View.VISIBLE);
            }
        }
    }
}
