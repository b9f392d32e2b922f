/*
 * Loads one store tab and shows it as a three-column grid, refreshed by a swipe or by the retry
 * action on the empty and error views. restoreState reads the arguments and builds the view model
 * and adapter, initViews attaches them to the layout, and initListeners starts the first load.
 * refreshData picks the request from mine and itemType, and updateAdapter renders the result.
 * Tapping a row or its action text opens the detail dialog, while the use button sends a wear or
 * take-off request whose success reloads the list. binding is cleared in onDestroyView, and
 * updateAdapter drops any result that arrives after that.
 */
package com.lorbevia.mangostar.ui.me.store;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Price;
import com.lorbevia.mangostar.data.model.StoreItem;
import com.lorbevia.mangostar.data.model.StoreItemData;
import com.lorbevia.mangostar.databinding.FragmentBaseListBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.LazyFragment;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.ShopViewModel;

import java.util.List;

/**
 * One tab of the store (StoreActivity, StoreFragment): the items of one kind (0 special id,
 * 1 car, 2 headwear, 3 bubble). In mine mode it lists the user's own items with a use button;
 * otherwise the items on sale. Buying goes through StoreItemDetailDialog; storeFragment tells the
 * dialog it runs inside the room's store dialog.
 */
public class StoreItemFragment extends LazyFragment {

    /**
     * Null before initViews and again after onDestroyView.
     */
    private FragmentBaseListBinding binding;
    private StoreItemAdapter adapter;
    private ShopViewModel viewModel;
    private EmptyView emptyView;
    private NetErrorView errorView;
    private Context context;

    /**
     * These three are filled from the arguments in restoreState and stay false or 0 when no
     * arguments were set.
     */
    private boolean mine;
    private int itemType;
    private boolean storeFragment;

    public static StoreItemFragment newInstance(boolean mine, int itemType) {
        return newInstance(mine, itemType, false);
    }

    /**
     * The three keys written here are the ones restoreState reads back; storeFragment is only
     * passed on to the detail dialog.
     */
    public static StoreItemFragment newInstance(boolean mine, int itemType, boolean storeFragment) {
        Bundle args = new Bundle();
        args.putBoolean("mine", mine);
        args.putInt("item_type", itemType);
        args.putBoolean("store_fragment_type", storeFragment);
        StoreItemFragment fragment = new StoreItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        // Captured once and reused for the grid, the placeholder views and the toasts.
        context = getContext();
        Bundle args = getArguments();
        if (args != null) {
            mine = args.getBoolean("mine");
            itemType = args.getInt("item_type");
            storeFragment = args.getBoolean("store_fragment_type");
        }
        // Scoped to this fragment, so each tab gets its own ShopViewModel.
        viewModel = new ViewModelProvider(this).get(ShopViewModel.class);
        // The use button shows only for the user's own items.
        adapter = new StoreItemAdapter(mine, mine);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    protected void initViews(View rootView) {
        binding = FragmentBaseListBinding.bind(rootView);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter.bindToRecyclerView(binding.recyclerView);
        binding.refreshLayout.setOnRefreshListener(this::refreshData);

        // Both placeholders are built once; updateAdapter installs one of them as the adapter's
        // empty view depending on the result.
        errorView = new NetErrorView(context);
        centerLayout(errorView);
        errorView.setOnRefreshListener(this::onRetry);
        emptyView = new EmptyView(context);
        centerLayout(emptyView);
        emptyView.setOnRefreshListener(this::onRetry);
    }

    @Override
    protected void initListeners() {
        // Turns the spinner on for the first load; updateAdapter turns it off when the result
        // arrives.
        binding.refreshLayout.setRefreshing(true);
        refreshData();
    }

    private void centerLayout(LinearLayoutCompat view) {
        // Fills the list area so that centered gravity puts the placeholder's content in the
        // middle.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
    }

    private void onRetry(View view) {
        binding.refreshLayout.setRefreshing(true);
        refreshData();
    }

    /**
     * When not mine, the request is the items on sale of itemType. When mine, 1 means cars, 2
     * headwear, 3 bubbles, and any other value, 0 included, means special ids.
     */
    private void refreshData() {
        LiveData<ApiResult<StoreItemData>> request;
        if (!mine) {
            request = viewModel.getStoreItems(itemType);
        } else if (itemType == 1) {
            request = viewModel.getMyCars();
        } else if (itemType == 2) {
            request = viewModel.getMyHeadwears();
        } else if (itemType == 3) {
            request = viewModel.getMyBubbles();
        } else {
            request = viewModel.getMySpecialIds();
        }
        // Observed with this fragment as owner; each result is handled by updateAdapter.
        request.observe(this, this::updateAdapter);
    }

    /**
     * A failure keeps rows already shown and only toasts; with no rows the error view shows.
     */
    private void updateAdapter(ApiResult<StoreItemData> result) {
        // A result delivered after onDestroyView finds no binding and is ignored.
        if (binding == null) {
            return;
        }
        binding.refreshLayout.setRefreshing(false);
        if (result.isSuccess()) {
            // A success with null data and a success with an empty list both end up on the empty
            // view.
            List<StoreItem> items = result.getData() == null ? null : result.getData().getStoreItems();
            if (items == null || items.isEmpty()) {
                adapter.setEmptyView(emptyView);
                // Setting null clears the rows, so the empty view installed just before becomes
                // visible.
                adapter.setNewData(null);
            } else {
                adapter.setNewData(items);
            }
        } else if (!adapter.getData().isEmpty()) {
            ToastUtils.showShortToast(context, result.getMessage());
        } else {
            adapter.setEmptyView(errorView);
            adapter.setNewData(null);
        }
    }

    /**
     * Reads the item from this fragment's adapter, not from the callback argument; a null item is
     * ignored.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        StoreItem item = this.adapter.getItem(position);
        if (item != null) {
            showItemDetail(item);
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        StoreItem item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        // btn_use flips the current state: an item in use is taken off, any other item is worn.
        if (view.getId() == R.id.btn_use) {
            toggleUse(item, !item.use());
        } else if (view.getId() == R.id.tv_item_action) {
            showItemDetail(item);
        }
    }

    private void showItemDetail(StoreItem item) {
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        StoreItemDetailDialog dialog = StoreItemDetailDialog.newInstanceFromStore(item, mine, itemType, storeFragment);
        dialog.show(getChildFragmentManager(), "itemDetailDialog");
    }

    /**
     * Wears or takes off an own item, identified by its price code, then reloads the list.
     */
    private void toggleUse(StoreItem item, boolean use) {
        Price price = item.getPrice();
        // Without a price there is no code to send, so nothing happens and no loading is shown.
        if (price == null) {
            return;
        }
        showLoading();
        LiveData<ApiResult> request;
        // Uses the same mapping as refreshData: any itemType other than 1, 2 or 3 is treated as a
        // special id.
        if (itemType == 1) {
            request = viewModel.useCar(price.getCode(), use);
        } else if (itemType == 2) {
            request = viewModel.useHeadwear(price.getCode(), use);
        } else if (itemType == 3) {
            request = viewModel.useBubble(price.getCode(), use);
        } else {
            request = viewModel.useSpecialId(price.getCode(), use);
        }
        request.observe(this, this::onUseResult);
    }

    private void onUseResult(ApiResult result) {
        // On success the loading indicator closes before the reload; on failure showResult gets
        // the server message.
        if (result.isSuccess()) {
            dismissLoading();
            refreshData();
        } else {
            showResult(result.getMessage(), false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Later callbacks test binding for null to tell that the view is gone.
        binding = null;
    }
}
