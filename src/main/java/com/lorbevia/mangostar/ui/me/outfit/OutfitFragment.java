/*
 * Shows one category of the user's owned outfit items in a pull-to-refresh list, chosen by the
 * type passed to newInstance. restoreState reads that type and builds both adapters and the
 * ShopViewModel, and initViews then binds the layout and attaches only the adapter that matches
 * the type, so the type must be known before the views are created. refreshData asks the view
 * model for the matching list and sends each result to updateAdapter or updateSpecialAdapter,
 * which show the rows, the empty view or the error view. Use, buy and renew taps come back through
 * the adapters' listeners, and a successful use toggle or a selected SelectedEvent from the event
 * bus starts a fresh load.
 */
package com.lorbevia.mangostar.ui.me.outfit;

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
import com.lorbevia.mangostar.data.model.Price;
import com.lorbevia.mangostar.data.model.StoreItem;
import com.lorbevia.mangostar.data.model.StoreItemData;
import com.lorbevia.mangostar.databinding.FragmentOutfitBinding;
import com.lorbevia.mangostar.event.SelectedEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.LazyFragment;
import com.lorbevia.mangostar.ui.me.store.CarPreviewDialog;
import com.lorbevia.mangostar.ui.me.store.HeadwearPreviewDialog;
import com.lorbevia.mangostar.ui.me.store.StoreItemDetailDialog;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.EnableDialog;
import com.lorbevia.mangostar.ui.widget.GridItemDecoration;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.ShopViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OutfitFragment extends LazyFragment {

    private FragmentOutfitBinding binding;
    private OutfitAdapter adapter;
    private Context context;
    private EmptyView emptyView;
    private NetErrorView errorView;
    private ShopViewModel viewModel;
    // 0: special id, 1: car, 2: headwear, 3: bubble
    private int outfitType;
    private OutfitSpecialIdAdapter specialAdapter;

    /**
     * The type is stored under the "outfit_type" key so restoreState can read it back when the
     * system recreates the fragment; a value outside 0 to 3 matches no branch in refreshData, so
     * nothing is loaded.
     */
    public static OutfitFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("outfit_type", type);
        OutfitFragment fragment = new OutfitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so onRenewEvent is delivered while this
        // registration lasts.
        EventBus.getDefault().register(this);
        context = getContext();
        Bundle args = getArguments();
        // Without arguments, outfitType keeps its default of 0, which selects the special-id list.
        if (null != args) {
            outfitType = args.getInt("outfit_type");
        }

        // Tags are shown only for cars (1) and headwear (2); both adapters get the same flag, so
        // on the special-id tab (0) specialAdapter hides its image.
        boolean isShowTag = outfitType == 1 || outfitType == 2;
        adapter = new OutfitAdapter(isShowTag);
        specialAdapter = new OutfitSpecialIdAdapter(isShowTag);
        // Scoped to this fragment, so each tab instance gets its own ShopViewModel.
        viewModel = new ViewModelProvider(this).get(ShopViewModel.class);
    }

    @Override
    protected void initViews(View view) {
        binding = FragmentOutfitBinding.bind(view);
        binding.refreshLayout.setOnRefreshListener(this::refreshData);
        binding.recyclerView.addItemDecoration(new GridItemDecoration(DensityUtils.dpToPx(1), 2));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Only one adapter is attached, but listeners are set on both below; specialAdapter serves
        // type 0 and OutfitAdapter serves types 1 to 3.
        if (outfitType == 0) {
            binding.recyclerView.setAdapter(specialAdapter);
        } else {
            binding.recyclerView.setAdapter(adapter);
        }

        // Child clicks go to previewItem, which opens a preview only for cars and headwear; on the
        // bubble tab they do nothing.
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setListener(new OutfitAdapter.OnOutfitActionListener() {
            @Override
            public void onApply(StoreItem item) {
                // Passes the opposite of the item's current state, so tapping an item in use turns
                // it off and tapping one not in use turns it on.
                toggleUse(item, !item.use());
            }

            @Override
            public void onBuy(StoreItem item) {
                showEventTipsDialog(item);
            }

            @Override
            public void onRenew(StoreItem item) {
                showRenewTipsDialog(item);
            }
        });

        specialAdapter.setListener(new OutfitSpecialIdAdapter.ActionListener() {
            @Override
            public void onUseClick(StoreItem item) {
                toggleUse(item, !item.use());
            }

            @Override
            public void onBuyClick(StoreItem item) {
                showEventTipsDialog(item);

            }

            @Override
            public void onRenewClick(StoreItem item) {
                showRenewTipsDialog(item);

            }
        });

        // Both placeholders are built once and reused as an adapter's empty view whenever a load
        // returns no rows, or fails while no rows are shown.
        errorView = new NetErrorView(context);
        centerLayout(errorView);
        errorView.setOnRefreshListener(this::onNetErrorRetry);

        emptyView = new EmptyView(context);
        centerLayout(emptyView);
        emptyView.setOnRefreshListener(this::onEmptyRetry);
    }

    @Override
    protected void initListeners() {
        // Starts the first load for this tab once the views and listeners are ready.
        refreshData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_outfit;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // After this, refreshData and the result handlers would fail, because they dereference
        // binding, so they must run only while the view exists.
        binding = null;
    }

    /**
     * Makes a placeholder fill the list area and center its content.
     */
    private void centerLayout(LinearLayoutCompat view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
    }

    private void showCarPreview(StoreItem item) {
        CarPreviewDialog dialog = CarPreviewDialog.newInstance(item);
        dialog.show(getChildFragmentManager(), "carPreviewDialog");
    }

    private void showEnableDialog() {
        EnableDialog dialog = EnableDialog.newInstance(getString(R.string.tip_use_outfit));
        dialog.show(getChildFragmentManager(), "outfit_enable_dialog");
    }

    private void showHeadwearPreview(StoreItem item) {
        HeadwearPreviewDialog dialog = HeadwearPreviewDialog.newInstance(item);
        dialog.show(getChildFragmentManager(), "headwearPreviewDialog");
    }


    private void showItemDetail(StoreItem item) {
        // Reached only from a confirmed renewal; the true flag and outfitType are passed straight
        // to the detail dialog.
        StoreItemDetailDialog dialog = StoreItemDetailDialog.newInstance(item, true, outfitType);
        dialog.show(getChildFragmentManager(), "itemDetailDialog");
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so the reload runs on the UI thread after
     * the poster's call returns; events not marked selected are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRenewEvent(SelectedEvent event) {
        if (event.isSelected()) {
            refreshData();
        }
    }

    private void previewItem(StoreItem item) {
        if (outfitType == 1) {
            showCarPreview(item);
        } else if (outfitType == 2) {
            showHeadwearPreview(item);
        }
    }

    /**
     * Turns the spinner on and observes the LiveData for this type; each emission goes to the
     * matching update method, which turns the spinner off. The observer is tied to this fragment's
     * lifecycle, so results are delivered only while the fragment is at least started.
     */
    private void refreshData() {
        binding.refreshLayout.setRefreshing(true);
        if (outfitType == 2) {
            viewModel.getMyHeadwears().observe(this, this::updateAdapter);
        } else if (outfitType == 1) {
            viewModel.getMyCars().observe(this, this::updateAdapter);
        } else if (outfitType == 3) {
            viewModel.getMyBubbles().observe(this, this::updateAdapter);
        } else if (outfitType == 0) {
            viewModel.getMySpecialIds().observe(this, this::updateSpecialAdapter);
        }
    }

    /**
     * Shows an OK-only dialog with a text chosen by outfitType, where special ids (0) use the
     * bubble text; the OK button only closes the dialog.
     */
    private void showEventTipsDialog(StoreItem model) {
        ConfirmDialog dialog = new ConfirmDialog();
        String tipMsg = "";
        switch (outfitType) {
            case 2:
                tipMsg = getString(R.string.tip_hot_event_headwear);
                break;
            case 1:
                tipMsg = getString(R.string.tip_hot_event_car);
                break;
            case 3:
                tipMsg = getString(R.string.tip_hot_event_bubble);
                break;
            case 0:
                tipMsg = getString(R.string.tip_hot_event_bubble);
                break;
        }
        dialog.setMessage(tipMsg);
        dialog.setCancelVisible(false);
        dialog.setOkText(getString(R.string.tip_hot_go_get));
        dialog.setCancelClickListener(v -> dialog.dismissAllowingStateLoss());
        dialog.setOkClickListener(v -> {
            dialog.dismissAllowingStateLoss();
        });
        dialog.show(getChildFragmentManager(), "event_tips_dialog");
    }

    //显示续费弹框
    private void showRenewTipsDialog(StoreItem model) {
        ConfirmDialog dialog = new ConfirmDialog();
        String tipMsg = "";
        switch (outfitType) {
            case 2:
                tipMsg = getString(R.string.tip_headwear_time_out);
                break;
            case 1:
                tipMsg = getString(R.string.tip_car_time_out);
                break;
            case 3:
                tipMsg = getString(R.string.tip_bubble_time_out);
                break;
            case 0:
                tipMsg = getString(R.string.tip_bubble_time_out);
                break;
        }
        dialog.setMessage(tipMsg);
        dialog.setOkText(getString(R.string.btn_pay_dialog_ok));
        dialog.setCancelClickListener(v -> dialog.dismissAllowingStateLoss());
        dialog.setOkClickListener(v -> onRenewConfirmed(dialog, model, v));
        dialog.show(getChildFragmentManager(), "renew_tips_dialog");
    }

    private void onRenewConfirmed(ConfirmDialog dialog, StoreItem item, View v) {
        dialog.dismissAllowingStateLoss();
        showItemDetail(item);
    }

    /**
     * A success with a null or empty list shows emptyView. A failure keeps any rows already shown
     * and toasts the server message; with no rows it shows errorView instead. For example, a
     * failed refresh while 3 items are listed leaves those 3 visible and shows a toast. Passing
     * null to setNewData leaves no rows, so the empty view that was just set is displayed.
     */
    private void updateAdapter(ApiResult<StoreItemData> result) {
        binding.refreshLayout.setRefreshing(false);
        if (result.isSuccess()) {
            // getData is dereferenced without a check, so any success must carry a StoreItemData.
            List<StoreItem> items = result.getData().getStoreItems();
            if (items == null || items.isEmpty()) {
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            } else {
                adapter.setNewData(items);
            }
        } else {
            if (!adapter.getData().isEmpty()) {
                ToastUtils.showShortToast(context, result.getMessage());
            } else {
                adapter.setEmptyView(errorView);
                adapter.setNewData(null);
            }
        }
    }

    /**
     * Applies the same rules as updateAdapter to specialAdapter, for the special-id tab.
     */
    private void updateSpecialAdapter(ApiResult<StoreItemData> result) {
        binding.refreshLayout.setRefreshing(false);
        if (result.isSuccess()) {
            List<StoreItem> items = result.getData().getStoreItems();
            if (items == null || items.isEmpty()) {
                specialAdapter.setEmptyView(emptyView);
                specialAdapter.setNewData(null);
            } else {
                specialAdapter.setNewData(items);
            }
        } else {
            if (!specialAdapter.getData().isEmpty()) {
                ToastUtils.showShortToast(context, result.getMessage());
            } else {
                specialAdapter.setEmptyView(errorView);
                specialAdapter.setNewData(null);
            }
        }
    }

    /**
     * Only OutfitAdapter gets this listener; its row at the clicked position is cast to StoreItem
     * before the preview.
     */
    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        previewItem((StoreItem) adapter.getItem(position));
    }

    /**
     * Retrying from the error placeholder reloads the current type.
     */
    private void onNetErrorRetry(View v) {
        binding.refreshLayout.setRefreshing(true);
        refreshData();
    }

    /**
     * Retrying from the empty placeholder reloads the current type in the same way.
     */
    private void onEmptyRetry(View view) {
        binding.refreshLayout.setRefreshing(true);
        refreshData();
    }

    /**
     * Sends the item's price code and the wanted state to the view model call for this type. The
     * loading indicator shown first is dismissed in handleResult on success.
     */
    private void toggleUse(StoreItem item, boolean use) {
        showLoading();
        // getPrice must not return null, because getCode is called on it for every type.
        Price price = item.getPrice();
        if (outfitType == 0) {
            viewModel.useSpecialId(price.getCode(), use)
                    .observe(this, result -> onToggleResultType0(use, result));
        } else if (outfitType == 1) {
            viewModel.useCar(price.getCode(), use)
                    .observe(this, result -> onToggleResultType1(use, result));
        } else if (outfitType == 2) {
            viewModel.useHeadwear(price.getCode(), use)
                    .observe(this, result -> onToggleResultType2(use, result));
        } else if (outfitType == 3) {
            viewModel.useBubble(price.getCode(), use)
                    .observe(this, result -> onToggleResultType3(use, result));
        }
    }

    /**
     * All four per-type handlers pass the result unchanged to handleResult.
     */
    private void onToggleResultType0(boolean use, ApiResult<?> result) {
        handleResult(result, use);
    }

    private void onToggleResultType1(boolean use, ApiResult<?> result) {
        handleResult(result, use);
    }

    private void onToggleResultType2(boolean use, ApiResult<?> result) {
        handleResult(result, use);
    }

    private void onToggleResultType3(boolean use, ApiResult<?> result) {
        handleResult(result, use);
    }

    /**
     * On success, the loading indicator closes, the enable tip appears only when turning an item
     * on, and the list reloads to show the new state. On failure, the server message goes to
     * showResult with false.
     */
    private void handleResult(ApiResult<?> result, boolean use) {
        if (result.isSuccess()) {
            dismissLoading();
            if (use) showEnableDialog();
            refreshData();
        } else {
            showResult(result.getMessage(), false);
        }
    }
}
