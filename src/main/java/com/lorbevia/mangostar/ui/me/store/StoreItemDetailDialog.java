/*
 * Bottom-anchored dialog that shows a store item and runs its purchase. onCreate reads the item,
 * its type and the origin flags from the arguments and creates the price adapter and
 * ShopViewModel. onCreateDialog then inflates, binds, sets up the price list and fills the views,
 * so the two must run in that order. The buy path is the action view, then onBuyClick choosing a
 * price, then a confirm dialog, then onConfirmBuy, then requestPurchase calling the ShopViewModel
 * method for itemType, then handleResult branching on the result code. Item types are 0 special
 * ID, 1 car, 2 headwear and 3 bubble. Items with a positive VIP code open the VIP screen instead
 * of buying.
 */
package com.lorbevia.mangostar.ui.me.store;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Price;
import com.lorbevia.mangostar.data.model.StoreItem;
import com.lorbevia.mangostar.data.model.manager.RoomStateManager;
import com.lorbevia.mangostar.event.SelectedEvent;
import com.lorbevia.mangostar.event.StoreEvent;
import com.lorbevia.mangostar.event.TimestampedEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.live.dialog.RechargeDialog;
import com.lorbevia.mangostar.ui.me.outfit.MyOutfitActivity;
import com.lorbevia.mangostar.ui.me.vip.VipNewActivity;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.ui.widget.LinearItemDecoration;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.ShopViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StoreItemDetailDialog extends BaseDialog {

    @BindView(R.id.iv_icon)
    AppCompatImageView mIconIv;
    @BindView(R.id.tv_name)
    AppCompatTextView mNameTv;
    @BindView(R.id.tv_special_id)
    AppCompatTextView mSpecialIdTv;
    @BindView(R.id.fl_price)
    FrameLayout mPriceFl;
    @BindView(R.id.rv_price)
    RecyclerView mPriceRv;
    @BindView(R.id.tv_desc)
    AppCompatTextView mDescTv;
    @BindView(R.id.tv_action)
    AppCompatTextView mActionTv;

    private Unbinder unbinder;

    private ShopViewModel shopViewModel;

    private StoreItem item;
    private boolean fromMine;
    /**
     * Selects the purchase call, the analytics event and the name format, as 0 to 3 above.
     */
    private int itemType;
    /**
     * True when the item's VIP code is positive; it switches the action to the VIP screen and
     * skips loading prices.
     */
    private boolean owned;

    /**
     * Optional; without it a duplicate result is ignored and a successful purchase refreshes
     * nothing.
     */
    private PurchaseCallback callback;

    private Context context;
    private StoreItemPriceAdapter priceAdapter;
    /**
     * Read from store_fragment_type; after a successful purchase it decides between posting a
     * StoreEvent and opening the outfit screen.
     */
    private boolean fromStoreFragment;


    /**
     * Closes the result prompt and this dialog together.
     */
    private void onCancelConfirm(ConfirmDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
        dismissAllowingStateLoss();
    }

    private void onConfirmExchange(ConfirmDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
        dismissAllowingStateLoss();
        // Inside the store fragment flow the choice is broadcast as an event; otherwise the outfit
        // screen is opened for this type.
        if (fromStoreFragment) {
            EventBus.getDefault().post(new StoreEvent(true, itemType));
        } else {
            Intent intent = MyOutfitActivity.newIntentWithType(context, itemType);
            startActivity(intent);
        }
    }

    private void updateView() {
        if (itemType == 0) {
            mNameTv.setText(String.format(getString(R.string.specialId_format), item.getName()));
        } else {
            mNameTv.setText(item.getName());
        }
        mDescTv.setText(item.getDesc());

        new ImageLoader.Builder(context)
                .build()
                .loadImage(item.getIcon(), mIconIv);

        // Owned items get the selected style and no price list, so the price section keeps its
        // layout visibility.
        if (owned) {
            mActionTv.setSelected(true);
            mActionTv.setText(R.string.vip_user);
        } else {
            mActionTv.setSelected(false);
            mActionTv.setText(R.string.buy);
            loadPrices();
        }
    }

    /**
     * Leaves out store_fragment_type, so a dialog made here reads it as false.
     */
    public static StoreItemDetailDialog newInstance(StoreItem item, boolean fromMine, int itemType) {
        Bundle args = new Bundle();
        args.putParcelable("store_item", item);
        args.putBoolean("mine", fromMine);
        args.putInt("item_type", itemType);
        StoreItemDetailDialog fragment = new StoreItemDetailDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static StoreItemDetailDialog newInstanceFromStore(StoreItem item, boolean fromMine, int itemType, boolean storeActivity) {
        Bundle args = new Bundle();
        args.putParcelable("store_item", item);
        args.putBoolean("mine", fromMine);
        args.putInt("item_type", itemType);
        args.putBoolean("store_fragment_type", storeActivity);
        StoreItemDetailDialog fragment = new StoreItemDetailDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void onBuyClick() {
        // With several prices the flagged one is used; a single price is used whatever its flag.
        // For prices [A, B*, C] the target is B, and with no flag set nothing happens.
        List<Price> prices = priceAdapter.getData();
        if (prices == null || prices.isEmpty()) {
            return;
        }
        Price target = null;
        if (prices.size() > 1) {
            for (Price price : prices) {
                if (price.selected()) {
                    target = price;
                    break;
                }
            }
        } else {
            target = prices.get(0);
        }
        if (target != null) {
            String name = item.getName();
            if (itemType == 0) {
                name = String.format(getString(R.string.specialId_format), item.getName());
            }
            int price = target.getJewel();
            int days = target.getDays();
            // The message carries the jewel cost, the display name and the duration in days.
            String message = getString(R.string.format_store_exchange, price, name, days);
            ConfirmDialog dialog = ConfirmDialog.newInstance(true);
            dialog.setMessage(message);
            // An effectively final copy is needed to capture the chosen price in the lambda.
            Price finalTarget = target;
            dialog.setOkClickListener(v -> onConfirmBuy(dialog, finalTarget, v));
            dialog.setCancelClickListener(v -> dialog.dismissAllowingStateLoss());
            dialog.show(getChildFragmentManager(), "confirmDialog");
        }
    }

    private void showPurchaseResult() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.msg_immediately_equip));
        dialog.setCancelClickListener(v -> onCancelConfirm(dialog, v));
        dialog.setOkClickListener(v -> onConfirmExchange(dialog, v));
        dialog.show(getChildFragmentManager(), "confirmDialog");
    }

    private void showRechargeDialog() {
        // While playback is visible, a timestamped recharge event is posted for another screen to
        // handle; otherwise this dialog shows its own recharge dialog.
        if (RoomStateManager.getInstance().playVisible()) {
            EventBus.getDefault().post(new TimestampedEvent("recharge"));
        } else {
            RechargeDialog dialog = RechargeDialog.Companion.newInstance();
            dialog.show(getChildFragmentManager(), "RechargeDialog");
        }
    }

    private void showStoreAlert() {
        StoreAlertDialog dialog = StoreAlertDialog.newInstance();
        dialog.show(getChildFragmentManager(), "storeAlertDialog");
    }

    private void requestPurchase(Price price) {
        // Each call observes a new result with this dialog's lifecycle; a type outside 0 to 3
        // sends no request.
        if (itemType == 1) {
            shopViewModel.buyCar(price.getCode(), price.getMultiple()).observe(this, this::handleResult);
        } else if(itemType == 2){
            shopViewModel.buyHeadwear(price.getCode(), price.getMultiple()).observe(this, this::handleResult);
        } else if(itemType == 3){
            shopViewModel.buyBubble(price.getCode(), price.getMultiple()).observe(this, this::handleResult);
        } else if(itemType == 0){
            shopViewModel.buySpecialId(price.getCode(), price.getMultiple()).observe(this, this::handleResult);
        }
    }

    private void loadPrices() {
        List<Price> prices = collectPrices();
        if (prices.isEmpty()) {
            mPriceFl.setVisibility(View.GONE);
        } else {
            mPriceFl.setVisibility(View.VISIBLE);

            // With several prices the first is preselected so buying works without a tap; a lone
            // price is picked by onBuyClick regardless.
            if (prices.size() > 1) {
                prices.get(0).setSelected(true);
            }

            priceAdapter.setNewData(prices);
        }
    }

    /**
     * Prefers the item's price list and falls back to its single price, marked selected. If both
     * are absent the list is empty and loadPrices hides the section.
     */
    private List<Price> collectPrices() {
        List<Price> prices = new ArrayList<>();

        List<Price> priceList = item.getPrices();
        Price price = item.getPrice();

        if (priceList != null && !priceList.isEmpty()) {
            prices.addAll(priceList);
        } else if (price != null) {
            price.setSelected(true);
            prices.add(price);
        }

        return prices;
    }

    private void handleResult(ApiResult result) {
        switch (result.getCode()) {
            // On success, a dialog opened from the mine view closes and posts a SelectedEvent;
            // otherwise it offers to equip the item and asks the callback to refresh.
            case S_OK:
                if (itemType == 1) {
                    AnalyticsManager.getInstance().trackEvent(UiEvent.USER_HAVE_CAR);
                }
                if (fromMine) {
                    dismissAllowingStateLoss();
                    EventBus.getDefault().post(new SelectedEvent(true));
                } else {
                    showPurchaseResult();

                    if (callback != null) {
                        callback.onRefresh();
                    }
                }
                break;
            // Insufficient balance leads to recharge instead of an error toast.
            case F_BALANCE:
                showRechargeDialog();
                break;
            case F_DUPLICATE:
                // A duplicate is reported only through the callback, which also closes the dialog.
                if (callback != null) {
                    dismissAllowingStateLoss();
                    callback.onDuplicate(result.getMessage());
                }
                break;
            default:
                ToastUtils.showShortToast(context, result.getMessage());
                break;
        }
    }

    private void initFromArguments() {

        // Captured here because onCreateDialog builds the Dialog with it and later handlers reuse
        // it.
        context = getContext();
        Bundle args = getArguments();

        if (args != null) {
            fromMine = args.getBoolean("mine");
            itemType = args.getInt("item_type");
            fromStoreFragment = args.getBoolean("store_fragment_type");
            item = args.getParcelable("store_item");
            // Clears selection flags carried in the item's prices, so the preselection in
            // loadPrices starts clean.
            if (item.getPrices() != null) {
                for (Price price : item.getPrices()) {
                    price.setSelected(false);
                }
            }
            owned = item.getCodeForVip() > 0 ? true : false;
        }
        // Created before any view exists; initPriceList attaches it to the RecyclerView once the
        // layout is bound.
        priceAdapter = new StoreItemPriceAdapter();
        priceAdapter.setOnItemClickListener((adapter, view, position) -> onPriceSelected(adapter, view, position));

        // Scoped to this dialog, so purchase observers end with it.
        shopViewModel = new ViewModelProvider(this).get(ShopViewModel.class);
    }

    private void initPriceList() {
        // 8dp converted to pixels, used as the gap between price rows.
        int dividerSize = DensityUtils.dpToPx(8);
        int dividerColor = getResources().getColor(R.color.black);

        mPriceRv.addItemDecoration(new LinearItemDecoration(context, LinearLayoutManager.VERTICAL, dividerSize, dividerColor));

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        mPriceRv.setLayoutManager(manager);

        priceAdapter.bindToRecyclerView(mPriceRv);
    }

    /**
     * Single-choice selection: tapping position 2 of three rows sets the flags to false, false,
     * true. With one row the tap is ignored.
     */
    private void onPriceSelected(BaseQuickAdapter adapter, View view, int position) {
        List<Price> data = priceAdapter.getData();
        final int dataSize = data.size();
        if (dataSize > 1) {
            for (int i = 0; i < dataSize; i++) {
                Price price = data.get(i);
                price.setSelected(i == position);
            }

            priceAdapter.notifyDataSetChanged();
        }
    }

    private void onConfirmBuy(ConfirmDialog dialog, Price target, View view) {
        dialog.dismissAllowingStateLoss();
        // Type 0 has no purchase event here.
        if (itemType == 1) {
            AnalyticsManager.getInstance().trackEvent(UiEvent.CAR_BUY);
        } else if (itemType == 2) {
            AnalyticsManager.getInstance().trackEvent(UiEvent.HEADWEAR_BUY);
        } else if (itemType == 3) {
            AnalyticsManager.getInstance().trackEvent(UiEvent.BUBBLE_BUY);
        }
        requestPurchase(target);
    }

    public void setCallback(PurchaseCallback callback) {
        this.callback = callback;
    }

    @OnClick({R.id.tv_action, R.id.iv_close})
    void onActionClick(View view) {
        switch (view.getId()) {
            case R.id.tv_action:
                // Owned items lead to the VIP screen instead of buying.
                if (owned) {
                    dismissAllowingStateLoss();
                    startActivity(VipNewActivity.createIntent(context));
                    return;
                }
                onBuyClick();
                break;
            case R.id.iv_close:
                // The close view shows the store alert and does not dismiss this dialog.
                showStoreAlert();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateDialog, which relies on context and priceAdapter being set here.
        initFromArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_store_item_detail, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen_Bottom);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        // The list must be bound before updateView, because loadPrices hands data to the adapter.
        initPriceList();
        updateView();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Lets the host refresh after a purchase and show the server's duplicate message.
     */
    public interface PurchaseCallback {

        void onRefresh();

        void onDuplicate(String message);
    }
}
