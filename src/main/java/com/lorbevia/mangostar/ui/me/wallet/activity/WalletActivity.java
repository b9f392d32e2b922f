/*
 * Runs the wallet page: it shows the diamond balance, loaded from UserViewModel on each onResume,
 * and starts recharges. useBillingPay is read once from ChannelUtil and picks the mode. When it is
 * true, the channel tabs are hidden and confirm opens RechargeDialog. When it is false, the charge
 * list builds one ChannelFragment per channel, the fragments report the chosen channel through the
 * shared WalletViewModel, and confirm creates an order whose URL opens in WebViewActivity. The
 * page's result comes back through paymentLauncher, and a payment counted as successful posts a
 * MutedEvent and reloads the balance.
 */
package com.lorbevia.mangostar.ui.me.wallet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Account;
import com.lorbevia.mangostar.data.model.ChargeList;
import com.lorbevia.mangostar.data.model.ChargeMethod;
import com.lorbevia.mangostar.data.model.ChargeOrderInfo;
import com.lorbevia.mangostar.databinding.ActivityWalletBinding;
import com.lorbevia.mangostar.event.MutedEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.js.JsResponse;
import com.lorbevia.mangostar.ui.live.dialog.RechargeDialog;
import com.lorbevia.mangostar.ui.me.wallet.fragment.ChannelFragment;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.util.AppExecutors;
import com.lorbevia.mangostar.util.ChannelUtil;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.UserViewModel;
import com.lorbevia.mangostar.vm.WalletViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包: the diamond balance and recharging. On channels that pay through Google Play the
 * recharge button opens RechargeDialog, which runs the Play purchase; on the others every payment
 * channel is a tab (ChannelFragment) and the chosen amount is paid on the channel's web page, whose
 * "chargeClose()" message counts as paid. The balance is reloaded whenever the page shows.
 */
public class WalletActivity extends BaseActivity {

    private ActivityWalletBinding binding;
    private WalletViewModel walletViewModel;
    private UserViewModel userViewModel;
    /**
     * Receives the web payment page's result, which onPaymentResult checks.
     */
    private ActivityResultLauncher<Intent> paymentLauncher;

    private boolean showRechargeDialog;
    /**
     * Fixed for the activity's lifetime; every choice between the recharge dialog and the channel
     * tabs reads it.
     */
    private boolean useBillingPay;
    /**
     * The last channel reported by WalletViewModel; null until one is chosen.
     */
    private ChargeMethod selectedChannel;

    /**
     * showRechargeDialog true opens the recharge dialog as soon as the page shows.
     */
    public static Intent newIntent(Context context, boolean showRechargeDialog) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("show_recharge_dialog", showRechargeDialog);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        // No layout id is given here because initViews sets the content view from
        // ActivityWalletBinding.
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        showRechargeDialog = getIntent().getBooleanExtra("show_recharge_dialog", false);
        useBillingPay = ChannelUtil.isBillingEnabled();
        binding = ActivityWalletBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        walletViewModel = new ViewModelProvider(this).get(WalletViewModel.class);
        // Both view models are scoped to the activity; ChannelFragment reaches this same
        // WalletViewModel through requireActivity().
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        walletViewModel.getSelectedChannel().observe(this, this::onChannelSelected);
        // The Activity Result API requires registration before the activity is started, so this
        // call has to stay in the creation path.
        paymentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onPaymentResult);
    }

    @Override
    protected void initListeners() {
        binding.titleBar.getLeftIv().setOnClickListener(this::onBackClick);
        binding.confirmText.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected void loadData() {
        if (useBillingPay) {
            // The Play products are chosen in the recharge dialog.
            binding.tabLayout.setVisibility(View.GONE);
            binding.viewPager.setVisibility(View.GONE);
            binding.tipText.setVisibility(View.GONE);
            binding.confirmText.setEnabled(true);
        } else {
            // Confirm stays off until a channel is chosen; onChannelSelected enables it.
            binding.confirmText.setEnabled(false);
            walletViewModel.getChargeList().observe(this, this::onChargeListLoaded);
        }
        // The dialog opens in either mode when the intent asked for it.
        if (showRechargeDialog) {
            showRechargeDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so returning from the payment page or another screen refreshes
        // the shown balance.
        loadBalance();
    }

    private void loadBalance() {
        userViewModel.getAccount().observe(this, this::onAccountLoaded);
    }

    private void onAccountLoaded(ApiResult<Account> result) {
        // A failed load leaves the previous balance text as it was.
        if (result.isSuccess() && result.getData() != null) {
            binding.balanceText.setText(String.valueOf(result.getData().getJewel()));
        }
    }

    /**
     * Channels without amounts are left out; with none left only the tip shows.
     */
    private void onChargeListLoaded(ApiResult<ChargeList> result) {
        // On failure no tabs are built and confirm remains disabled.
        if (!result.isSuccess()) {
            ToastUtils.showShortToast(this, result.getMessage());
            binding.tipText.setVisibility(View.VISIBLE);
            return;
        }
        ChargeList chargeList = result.getData();
        List<ChargeMethod> channels = new ArrayList<>();
        if (chargeList != null && chargeList.getChargeMethodList() != null) {
            for (ChargeMethod method : chargeList.getChargeMethodList()) {
                // A channel whose catalog list is null or empty has nothing to pay for, so it gets
                // no tab.
                if (method.getCatalogs() != null && !method.getCatalogs().isEmpty()) {
                    channels.add(method);
                }
            }
        }
        if (channels.isEmpty()) {
            binding.tipText.setVisibility(View.VISIBLE);
            return;
        }
        binding.tipText.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();
        // Titles and fragments share an index, so tab i shows the channel of page i.
        String[] titles = new String[channels.size()];
        for (int i = 0; i < channels.size(); i++) {
            titles[i] = channels.get(i).getName();
            fragments.add(ChannelFragment.newInstance(channels.get(i)));
        }
        // All fragment instances are created up front and handed out by position.
        binding.viewPager.setAdapter(new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        binding.tabLayout.setViewPager(binding.viewPager, titles);
    }

    private void onChannelSelected(ChargeMethod channel) {
        selectedChannel = channel;
        if (!useBillingPay) {
            // In billing mode confirm was already enabled in loadData, so here the selection is
            // only recorded.
            binding.confirmText.setEnabled(channel != null);
        }
    }

    private void onBackClick(View view) {
        AnalyticsManager.getInstance().trackEvent(UiEvent.WALLET_RETURN);
        finish();
    }

    private void onConfirmClick(View view) {
        if (useBillingPay) {
            showRechargeDialog();
            return;
        }
        // Nothing happens until a ChannelFragment has reported a channel.
        if (selectedChannel == null || selectedChannel.getCatalogs() == null) {
            return;
        }
        // Starts a payment for each catalog whose select flag is set; ChannelFragment sets that
        // flag on one catalog of the channel at a time.
        for (ChargeMethod.ChargeCatalog catalog : selectedChannel.getCatalogs()) {
            if (catalog.isSelect()) {
                startChannelPayment(catalog.getCatalogCode());
            }
        }
    }

    private void showRechargeDialog() {
        RechargeDialog.Companion.newInstance().show(getSupportFragmentManager(), "RechargeDialog");
    }

    /**
     * The order carries the advertising id; its callback may come on another thread, and the order
     * request is observed on the main thread.
     */
    private void startChannelPayment(String catalogCode) {
        MangoStarApplication.getInstance().requestAdvertisingId(id ->
                AppExecutors.getInstance().runOnMain(() -> createChannelOrder(catalogCode, id)));
    }

    private void createChannelOrder(String catalogCode, String token) {
        // On success the loading is closed in onChannelOrderResult; on failure showResult gets the
        // server message instead.
        showLoading();
        walletViewModel.createOrder(catalogCode, token).observe(this, this::onChannelOrderResult);
    }

    private void onChannelOrderResult(ApiResult<ChargeOrderInfo> result) {
        if (result.isSuccess()) {
            dismissLoading();
            ChargeOrderInfo orderInfo = result.getData();
            // A success without order info closes the loading but opens no page.
            if (orderInfo != null) {
                paymentLauncher.launch(WebViewActivity.newIntent(this, orderInfo.getUrl()));
            }
        } else {
            showResult(result.getMessage(), false);
        }
    }

    /**
     * Only RESULT_OK carrying a JsResponse of type "chargeClose()" counts as paid.
     */
    private void onPaymentResult(ActivityResult result) {
        // A page that was closed without RESULT_OK, or that returned no data, leaves everything
        // unchanged.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        JsResponse response = result.getData().getParcelableExtra("response");
        if (response != null && "chargeClose()".equals(response.getType())) {
            // Subscribers to MutedEvent are told about the payment before the toast and the
            // balance reload here.
            EventBus.getDefault().post(new MutedEvent(false, true));
            ToastUtils.showShortToast(this, R.string.text_game_recharge_success);
            loadBalance();
        }
    }
}
