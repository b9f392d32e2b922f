/*
 * VIP purchase screen. initViews creates the ShopViewModel. initListeners inflates the view
 * binding, sets it as the content view and wires every button. loadData fetches VIP info, which
 * fills the price, duration, status and avatar and stores the first Vip and its scene code. Buy
 * and renew open a confirm dialog whose OK button requests purchaseVip with that scene code.
 * Success shows the completed dialog, reloads the info and posts a SelectedEvent. An
 * insufficient-balance result opens recharge instead. Privilege buttons open a web page indexed by
 * the VipPrivilege ordinal.
 */
package com.lorbevia.mangostar.ui.me.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Price;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.Vip;
import com.lorbevia.mangostar.data.model.VipData;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.data.model.manager.RoomStateManager;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.NewFunctionRepo;
import com.lorbevia.mangostar.databinding.ActivityVipNewBinding;
import com.lorbevia.mangostar.event.SelectedEvent;
import com.lorbevia.mangostar.event.TimestampedEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.live.dialog.RechargeDialog;
import com.lorbevia.mangostar.ui.me.store.StoreAlertDialog;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.util.TimeUtils;
import com.lorbevia.mangostar.vm.ShopViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VipNewActivity extends BaseActivity {
    private ShopViewModel viewModel;
    private ActivityVipNewBinding binding;
    /**
     * Scene code of the first Vip from the last successful load. It stays 0 until data arrives.
     */
    private int sceneCode;
    /**
     * Null until a load returns at least one Vip. showConfirmDialog ignores clicks while it is
     * null, which prevents a purchase with an unset sceneCode.
     */
    private Vip vip;

    public static Intent createIntent(Context context) {
        return new Intent(context, VipNewActivity.class);
    }

    private void onRenewClick(View view) {
        showConfirmDialog(true);
    }

    private void onBuyClick(View view) {
        showConfirmDialog(false);
    }

    /**
     * Renew logs two events and buy logs one. The dialog is dismissed before the request so that
     * the loading indicator is not covered.
     */
    private void onConfirmPurchase(boolean renew, ConfirmDialog confirmDialog, View v) {
        if (renew) {
            AnalyticsManager.getInstance().trackEvent(UiEvent.VIP_RENEW_SURE);
            AnalyticsManager.getInstance().trackEvent(UiEvent.VIP_RENEW);
        } else {
            AnalyticsManager.getInstance().trackEvent(UiEvent.VIP_BUY);
        }
        confirmDialog.dismissAllowingStateLoss();
        requestPurchase();
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onStoreClick(View view) {
        showStoreDialog();
    }

    private void onMedalClick(View view) {
        openPrivilegesPage(VipPrivilege.MEDAL.ordinal());
    }

    private void onEffectClick(View view) {
        openPrivilegesPage(VipPrivilege.EFFECT.ordinal());
    }

    private void onFrameClick(View view) {
        openPrivilegesPage(VipPrivilege.FRAME.ordinal());
    }

    private void onGiftClick(View view) {
        openPrivilegesPage(VipPrivilege.GIFT.ordinal());
    }

    private void onBubblesClick(View view) {
        openPrivilegesPage(VipPrivilege.BUBBLES.ordinal());
    }

    private void onProfileClick(View view) {
        openPrivilegesPage(VipPrivilege.PROFILE.ordinal());
    }

    private void onGuestLiveClick(View view) {
        openPrivilegesPage(VipPrivilege.GUEST_LIVE.ordinal());
    }

    private void onUpgradeClick(View view) {
        openPrivilegesPage(VipPrivilege.UPGRADE.ordinal());
    }

    private void onSeatClick(View view) {
        openPrivilegesPage(VipPrivilege.SEAT.ordinal());
    }

    private void onDefenceClick(View view) {
        openPrivilegesPage(VipPrivilege.DEFENCE.ordinal());
    }

    private void onCarClick(View view) {
        openPrivilegesPage(VipPrivilege.CAR.ordinal());
    }

    /**
     * newFeature is the flag value read once in initListeners. The first click clears the stored
     * flag and hides the badge. Later clicks in the same activity repeat the clear because the
     * captured value does not change.
     */
    private void onDiamondClick(boolean newFeature, View view) {
        if (newFeature) {
            new NewFunctionRepo().setVipDiamond(false);
            binding.diamondBadge.setVisibility(View.GONE);
        }
        openPrivilegesPage(VipPrivilege.DIAMOND.ordinal());
    }


    /**
     * The index is the enum ordinal. For example, DIAMOND is the twelfth constant, so it yields
     * activeIndex=11. Reordering the VipPrivilege constants changes which tab opens.
     */
    private void openPrivilegesPage(int index) {
        String url = BaseUrlManager.getH5BaseUrl() + "/modules/privileges-display/index.html?activeIndex=" + index;
        startActivity(WebViewActivity.newIntent(this, url, getString(R.string.vip_privileges)));
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because the content view is set from the view binding in initListeners.
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(ShopViewModel.class);
    }

    @Override
    protected void loadData() {
        observeVipInfo();
    }

    @Override
    protected void initListeners() {
        // Every handler that touches binding relies on this having run first.
        binding = ActivityVipNewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The badge reflects the stored flag as read at this moment.
        boolean newFeature = new NewFunctionRepo().getVipDiamond();
        binding.diamondBadge.setVisibility(newFeature ? View.VISIBLE : View.GONE);

        binding.buyButton.setOnClickListener(this::onBuyClick);
        binding.renewButton.setOnClickListener(this::onRenewClick);
        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.storeButton.setOnClickListener(this::onStoreClick);
        binding.medalButton.setOnClickListener(this::onMedalClick);
        binding.effectButton.setOnClickListener(this::onEffectClick);
        binding.frameButton.setOnClickListener(this::onFrameClick);
        binding.giftButton.setOnClickListener(this::onGiftClick);
        binding.bubblesButton.setOnClickListener(this::onBubblesClick);
        binding.profileButton.setOnClickListener(this::onProfileClick);
        binding.guestLiveButton.setOnClickListener(this::onGuestLiveClick);
        binding.upgradeButton.setOnClickListener(this::onUpgradeClick);
        binding.seatButton.setOnClickListener(this::onSeatClick);
        binding.defenceButton.setOnClickListener(this::onDefenceClick);
        binding.carButton.setOnClickListener(this::onCarClick);
        binding.diamondButton.setOnClickListener(v -> onDiamondClick(newFeature, v));
    }

    @Override
    protected void setupStatusBar() {
        StatusBarUtil.setStatusBar(this);
    }

    private void observeVipInfo() {
        // Runs on first load and again after each successful purchase. Each call shows loading and
        // observes with this activity as the lifecycle owner.
        showLoading();
        viewModel.loadVip().observe(this, result -> handleVipState(result));
    }

    /**
     * On failure, buy and renew are disabled so no purchase can start without a price. The avatar
     * falls back to the locally cached user, if there is one.
     */
    private void handleVipState(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            bindVipData(result);
        } else {
            showResult(result.getMessage(), false);
            binding.buyButton.setEnabled(false);
            binding.renewButton.setEnabled(false);
            User user = UserManager.getInstance().getUser();
            if (null != user) {
                binding.avatarView.loadAvatar(R.drawable.default_avatar, user.getAvatar());
            }
        }
    }

    /**
     * Only the first Vip in the list is used. A null payload returns without changing any views,
     * since loading was already dismissed. getMine is dereferenced without a check, so a payload
     * must carry it.
     */
    private void bindVipData(ApiResult<VipData> data) {
        VipData vipData = data.getData();
        if (null == vipData) {
            return;
        }
        List<Vip> vips = vipData.getVips();
        //我的头像
        String avatar = vipData.getMine().getAvatar();
        if (null == vips || vips.isEmpty()) {
            binding.buyButton.setEnabled(false);
            binding.avatarView.loadAvatar(R.drawable.default_avatar, avatar);
        } else {
            binding.buyButton.setEnabled(true);
            vip = vips.get(0);
            sceneCode = vip.getScene().getCode();
            long expireTime = vip.getExpireTime();
            Price scene = vip.getScene();
            binding.jewelText.setText(String.valueOf(scene.getJewel()));
            binding.daysText.setText(String.format(getString(R.string.vip_activity_12_days), scene.getDays()));
            // An expireTime of zero or less is treated as never purchased: renew is hidden and the
            // not-purchased view is shown.
            if (expireTime <= 0) {
                binding.notPurchasedView.setVisibility(View.VISIBLE);
                binding.renewButton.setVisibility(View.GONE);
                binding.statusText.setText(R.string.vip_activity_not_purchased);
                binding.avatarView.loadAvatar(R.drawable.default_avatar, avatar);
            } else {
                binding.notPurchasedView.setVisibility(View.GONE);
                binding.renewButton.setVisibility(View.VISIBLE);
                // A positive remaining time shows the day count and the animated SVGA frame around
                // the avatar. Time already elapsed shows "expired" with a plain avatar, and renew
                // stays visible.
                long distance = expireTime - System.currentTimeMillis();
                if (distance > 0) {
                    int days = TimeUtils.toCeilDays(distance);
                    binding.statusText.setText(String.format(getString(R.string.vip_activity_expiry_date), days));
                    binding.avatarView.loadSvgaAvatar("svga/vip_frame.svga", avatar);
                } else {
                    binding.statusText.setText(R.string.vip_expired);
                    binding.avatarView.loadAvatar(R.drawable.default_avatar, avatar);
                }
            }
        }
    }

    private void requestPurchase() {
        showLoading();
        // sceneCode is set here, because the confirm dialog only opens once vip is non-null.
        viewModel.purchaseVip(sceneCode).observe(this, result -> handlePurchaseResult(result));
    }

    /**
     * Success reloads the VIP info, so the status and avatar refresh. ResultCode.F_BALANCE routes
     * to recharge. Any other error shows the server message.
     */
    private void handlePurchaseResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            showCompletedDialog();
            observeVipInfo();
            AnalyticsManager.getInstance().trackEvent(UiEvent.USER_VIP);
            EventBus.getDefault().post(new SelectedEvent(true));
        } else if (ResultCode.F_BALANCE == result.getCode()) {
            dismissLoading();
            showRechargeDialog();
        } else {
            showResult(result.getMessage(), false);
        }
    }

    private void showRechargeDialog() {
        // While the room player is visible, a "recharge" event is posted for the live room to
        // handle. Otherwise a RechargeDialog is shown over this activity.
        if (RoomStateManager.getInstance().playVisible()) {
            TimestampedEvent rechargeEvent = new TimestampedEvent("recharge");
            EventBus.getDefault().post(rechargeEvent);
        } else {
            RechargeDialog rechargeDialog = RechargeDialog.Companion.newInstanceWithAlpha(true);
            rechargeDialog.show(getSupportFragmentManager(), "RechargeDialog");
        }
    }
    private void showConfirmDialog(boolean renew) {
        if (null == vip) {
            return;
        }
        // Renew shows the jewel price and the number of days. Buy replaces that with a fixed
        // message, discarding the formatted one.
        String message = String.format(getString(R.string.vip_activity_confirm_spending), vip.getScene().getJewel(), vip.getScene().getDays());
        if (!renew) {
            message = getString(R.string.confirm_message_for_buy_vip);
        }
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
        confirmDialog.setMessage(message);
        // Cancel is tracked only for renew.
        confirmDialog.setCancelClickListener(v -> {
            if (renew) {
                AnalyticsManager.getInstance().trackEvent(UiEvent.VIP_RENEW_CANCEL);
            }
            confirmDialog.dismissAllowingStateLoss();
        });
        confirmDialog.setOkClickListener(v -> onConfirmPurchase(renew, confirmDialog, v));
        confirmDialog.show(getSupportFragmentManager(), "confirmDialog");
    }

    private void showStoreDialog() {
        StoreAlertDialog storeAlertDialog = StoreAlertDialog.newInstance();
        storeAlertDialog.show(getSupportFragmentManager(), "storeAlertDialog");
    }

    private void showCompletedDialog() {
        VipCompletedDialog completedDialog = new VipCompletedDialog();
        // The completed dialog's close button just dismisses it. The VIP info reload was already
        // started by handlePurchaseResult.
        completedDialog.setClickListener(v -> {
            completedDialog.dismissAllowingStateLoss();
        });
        completedDialog.show(getSupportFragmentManager(), "completedDialog");
    }
}
