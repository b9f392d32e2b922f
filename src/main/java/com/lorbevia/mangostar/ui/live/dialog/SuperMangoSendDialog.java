/*
 * Shows a bottom sheet for sending one "BLIND_BOX" item in a live room, using liveId and tid from
 * the newInstance arguments. The send view starts disabled. loadDetail fetches the item detail
 * and, on success with data, stores it, shows its price and enables sending. Sending goes through
 * a confirm dialog that states the price and then calls sendProps. The result code decides between
 * closing, offering a top-up when the balance is short, or showing the error. The help view opens
 * SuperMangoHelpDialog as a child dialog.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Props;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.me.wallet.activity.WalletActivity;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.PropsViewModel;

/**
 * Send dialog for super mango.
 */
public class SuperMangoSendDialog extends BaseDialog {
    @BindView(R.id.fl_send)
    FrameLayout mSendFl;
    @BindView(R.id.price_tv)
    TextView mPriceTv;

    private Unbinder unbinder;
    private Context context;
    private PropsViewModel propsViewModel;
    private long liveId;
    private long tid;
    /**
     * Null until a successful load returns data. showPayConfirm checks it before use.
     */
    private Props.Detail propsDetail;

    public static SuperMangoSendDialog newInstance(long liveId, long tid) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        args.putLong("tid", tid);
        SuperMangoSendDialog fragment = new SuperMangoSendDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles clicks on the send, close and help views.
     *
     * @param view The clicked view.
     */
    @OnClick({R.id.fl_send, R.id.iv_send_close, R.id.iv_send_help})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_send:
                showPayConfirm();
                break;
            case R.id.iv_send_close:
                dismissAllowingStateLoss();
                break;
            case R.id.iv_send_help:
                showHelpDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        Bundle args = getArguments();
        // Both stay 0 when the dialog was created without arguments.
        if (args != null) {
            liveId = args.getLong("live_id");
            tid = args.getLong("tid");
        }
        propsViewModel = new ViewModelProvider(this).get(PropsViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.dialog_super_mango_send, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // Sending stays off until the detail loads, so the confirm step always has a price to
        // show.
        mSendFl.setEnabled(false);
        loadDetail();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void loadDetail() {
        propsViewModel.getPropsDetail("BLIND_BOX").observe(this, this::onDetailLoaded);
    }

    private void onDetailLoaded(ApiResult result) {
        if (result.isSuccess()) {
            propsDetail = (Props.Detail) result.getData();
            // A successful result with null data leaves sending disabled and shows no message.
            if (propsDetail != null) {
                mSendFl.setEnabled(true);
                // The price is padded with one space on each side.
                mPriceTv.setText(String.format(" %s ", String.valueOf(propsDetail.getExtraInfo().getPrice())));
            }
        } else {
            ToastUtils.showLongToast(context, result.getMessage());
        }
    }

    private void showPayConfirm() {
        // Returns without showing a dialog if the detail has not loaded yet.
        if (propsDetail == null) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog();
        // The price is formatted into the pay tips string so the user confirms the amount.
        dialog.setMessage(String.format(getString(R.string.live_open_box_pay_tips), propsDetail.getExtraInfo().getPrice()));
        dialog.setCancelClickListener((view) -> dialog.dismissAllowingStateLoss());
        dialog.setOkClickListener((view) -> onPayConfirmed(dialog, view));
        dialog.show(getChildFragmentManager(), "payConfirmDialog");
    }

    private void onPayConfirmed(ConfirmDialog dialog, View view) {
        // The confirm dialog closes before the request is sent.
        dialog.dismissAllowingStateLoss();
        sendGift();
    }

    private void sendGift() {
        propsViewModel.sendProps(tid, liveId, "BLIND_BOX").observe(this, this::onSendResult);
    }

    private void onSendResult(ApiResult result) {
        // getCode returns an enum. S_OK closes, F_BALANCE offers a top-up, and any other code
        // shows the server message and keeps the dialog open.
        switch (result.getCode()) {
            case S_OK:
                dismissAllowingStateLoss();
                break;
            case F_BALANCE:
                showDiamondInsufficient();
                break;
            default:
                ToastUtils.showLongToast(context, result.getMessage());
                break;
        }
    }

    private void showHelpDialog() {
        SuperMangoHelpDialog helpDialog = SuperMangoHelpDialog.newInstance();
        // No action listener is set, so the help dialog's open view only dismisses it.
        helpDialog.show(getChildFragmentManager(), "superMangoHelpDialog");
    }

    private void showDiamondInsufficient() {
        DiamondInsufficientDialog dialog = new DiamondInsufficientDialog();
        // Cancel closes the top-up dialog, leaves this dialog open and records an analytics event.
        dialog.setCancelListener((view) -> {
            dialog.dismissAllowingStateLoss();
            AnalyticsManager.getInstance().trackEvent(UiEvent.PRIVATE_ROOM_UNBALANCE_CANCEL);
        });
        dialog.setRechargeListener((view) -> onRechargeClick(dialog, view));
        dialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
    }

    private void onRechargeClick(DiamondInsufficientDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
        // The top-up dialog is dismissed before the wallet opens. This send dialog stays open
        // behind it.
        startActivity(WalletActivity.newIntent(context, false));
        AnalyticsManager.getInstance().trackEvent(UiEvent.PRIVATE_ROOM_UNBALANCE_RECHARGE);
    }
}
