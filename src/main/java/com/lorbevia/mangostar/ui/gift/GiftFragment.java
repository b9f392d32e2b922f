/*
 * Shows one grid of gifts, four to a row, and sends a gift each time the adapter reports one
 * selected. The arguments choose between a bag send, which spends an owned gift, and a normal
 * send; they also set whether combo selection is on. Sends go through the activity-scoped
 * GiftViewModel, so a returned account reaches GiftDialog's balance observer. Every send result,
 * success or failure, is posted as a GiftTagEvent carrying the source string and the gift. A
 * normal send that fails for low balance opens DiamondInsufficientDialog, whose buttons lead to
 * the wallet or close it, and each path is tracked.
 */
package com.lorbevia.mangostar.ui.gift;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Gift;
import com.lorbevia.mangostar.data.model.GiftSend;
import com.lorbevia.mangostar.data.repository.FansRepo;
import com.lorbevia.mangostar.event.DismissEvent;
import com.lorbevia.mangostar.event.GiftTagEvent;
import com.lorbevia.mangostar.event.JoinClubEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.ui.live.dialog.DiamondInsufficientDialog;
import com.lorbevia.mangostar.ui.me.wallet.activity.WalletActivity;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.GiftViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GiftFragment extends BaseFragment {

    private static final String KEY_GIFT = "gift";
    private static final String KEY_LIVE_ID = "live_id";
    private static final String KEY_TID = "tid";
    private static final String KEY_FROM = "from";
    private static final String KEY_SHOW_COMBO = "show_combo";
    private static final String KEY_IS_BAG = "is_bag";

    private FragmentActivity activity;
    private GiftAdapter adapter;
    private GiftViewModel giftViewModel;
    private Unbinder unbinder;

    @BindView(R.id.mGiftRv)
    RecyclerView mGiftRv;

    private List<Gift> gifts;
    private long liveId;
    private long tid;
    private String from;
    private boolean showCombo;
    private boolean isBag;

    private DiamondInsufficientDialog insufficientDialog;

    @Override
    protected void restoreState(@Nullable Bundle bundle) {
        // Reads the arguments and builds the adapter; initViews later attaches that adapter to the
        // RecyclerView.
        activity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            // If the key is absent, gifts stays null and is handed to the adapter as is.
            gifts = args.getParcelableArrayList(KEY_GIFT);
            liveId = args.getLong(KEY_LIVE_ID);
            tid = args.getLong(KEY_TID);
            from = args.getString(KEY_FROM);
            showCombo = args.getBoolean(KEY_SHOW_COMBO);
            isBag = args.getBoolean(KEY_IS_BAG);
        }
        adapter = new GiftAdapter(showCombo);
        // Selection starts on only when combo is shown. Later send results switch it on after a
        // success and off after a failure.
        adapter.setSelectionEnabled(showCombo);
        adapter.setNewData(gifts);
        adapter.setListener(new GiftAdapter.OnGiftActionListener() {
            @Override
            public void onComboFinished() {
                // When the adapter reports a finished combo, a DismissEvent is posted on the
                // default bus.
                EventBus.getDefault().post(new DismissEvent());
            }

            @Override
            public void onGiftSelected(int position, @Nullable Gift gift) {
                // Selections that carry no gift are ignored.
                if (null == gift) {
                    return;
                }
                // In combo mode, LiveRouter is told about the gift before the send starts.
                if (showCombo) {
                    LiveRouter.INSTANCE.updateGiftCombo(gift);
                }
                sendGift(position, gift);
            }
        });
        // Activity scope matches GiftDialog, so both share the same account LiveData.
        giftViewModel = new ViewModelProvider(activity).get(GiftViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift;
    }

    @Override
    protected void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Four columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mGiftRv.setLayoutManager(layoutManager);
        mGiftRv.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {

    }

    private void sendGift(int position, Gift gift) {
        // Only gifts sent from "live" that offer the quick-send view are stored for GiftDialog to
        // post when its view is destroyed. from must be non-null here.
        if (from.equals("live") && gift.showQuicklySendView()) {
            GiftDialog.quickSendGift = gift;
        }
        // The bag flag is written onto the gift itself before the send, so later readers of this
        // Gift can tell which path sent it.
        if (isBag) {
            gift.setBag(true);
            sendBagGift(position, gift);
        } else {
            gift.setBag(false);
            sendGiftRemote(position, gift);
        }
        // Analytics are recorded when the send starts, whatever its result.
        trackGiftClick(gift);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void sendGiftRemote(int position, Gift gift) {
        // Auto-joining is requested only for live-room sends, and only when the stored fans
        // preference is on.
        boolean autoJoin = FansRepo.getInstance().getAutoJoin() && from.equals("live");
        // Each call sends a count of 1 and observes a new LiveData bound to this fragment's
        // lifecycle.
        giftViewModel.sendGift2(gift.getGid(), liveId, tid, gift.getLoopId(), 1L, autoJoin).observe(this, result -> {
            onSendResult(gift, position, result);
        });
    }

    private void onSendResult(Gift gift, int position, ApiResult<GiftSend> result) {
        // The event is built up front and posted at the end in both branches, with the flag
        // telling success from failure.
        GiftTagEvent tagEvent = new GiftTagEvent(from);
        tagEvent.setGift(gift);
        if (result.isSuccess()) {
            tagEvent.setFlag(true);
            adapter.setSelectionEnabled(true);
            GiftSend giftSend = result.getData();
            if (giftSend != null) {
                // The returned account goes into the shared view model, which refreshes the
                // balance shown in GiftDialog.
                giftViewModel.setAccount(giftSend.getAccount());
            }
            AnalyticsManager.getInstance().onSendGift(1L);
            joinClubIfVoucher(result);
        } else {
            tagEvent.setFlag(false);
            // After a failure, selection is turned off and the item is refreshed with the "stop"
            // payload.
            adapter.setSelectionEnabled(false);
            adapter.notifyItemChanged(position, "stop");
            // Only the low-balance code opens the recharge dialog; other errors show the server
            // message.
            if (ResultCode.F_BALANCE == result.getCode()) {
                showInsufficientDialog();
            } else {
                ToastUtils.showShortToast(activity, result.getMessage());
            }
        }
        EventBus.getDefault().post(tagEvent);
    }

    private void showInsufficientDialog() {
        // The dialog is created once and reused. The isAdded check stops a second show while it is
        // still up, for example after two failed sends in a row.
        if (insufficientDialog == null) {
            insufficientDialog = new DiamondInsufficientDialog();
            insufficientDialog.setCancelListener(view -> onInsufficientCancel(view));
            insufficientDialog.setRechargeListener(view -> onInsufficientRecharge(view));
        }
        if (!insufficientDialog.isAdded()) {
            insufficientDialog.show(getChildFragmentManager(), "diamondInsufficientDialog");
        }
    }

    private void onInsufficientRecharge(View v) {
        // Allowing state loss lets the dialog close even after the fragment's state is saved.
        insufficientDialog.dismissAllowingStateLoss();
        startActivity(new Intent(activity, WalletActivity.class));
        trackRecharge();
    }

    private void onInsufficientCancel(View v) {
        insufficientDialog.dismissAllowingStateLoss();
        trackUnbalanceCancel();
    }

    private void sendBagGift(int position, Gift gift) {
        // Bag sends always pass false where sendGiftRemote passes its auto-join flag.
        giftViewModel.sendGiftBag(gift.getGid(), liveId, tid, gift.getLoopId(), 1L, false).observe(this, result -> {
            onBagSendResult(gift, position, result);
        });
    }

    private void onBagSendResult(Gift gift, int position, ApiResult result) {
        GiftTagEvent tagEvent = new GiftTagEvent(from);
        tagEvent.setGift(gift);
        if (result.isSuccess()) {
            tagEvent.setFlag(true);
            adapter.setSelectionEnabled(true);
            // The remaining count is the gift's count minus one. For example, a count of 3
            // refreshes the item with payload 2, while a count of 1 gives 0 and removes the item.
            long newCount = gift.getCount() - 1L;
            if (newCount > 0) {
                adapter.notifyItemChanged(position, newCount);
            } else {
                // The item is removed first, then notified at the same position with the "delete"
                // payload.
                adapter.remove(position);
                adapter.notifyItemChanged(position, "delete");
            }
        } else {
            tagEvent.setFlag(false);
            adapter.setSelectionEnabled(false);
            adapter.notifyItemChanged(position, "stop");
            ToastUtils.showShortToast(activity, result.getMessage());
        }
        EventBus.getDefault().post(tagEvent);
    }

    private void joinClubIfVoucher(ApiResult<GiftSend> result) {
        // Called only on success; the data may still be null.
        String voucherId = result.getData() != null ? result.getData().getVoucherId() : null;
        if (!TextUtils.isEmpty(voucherId)) {
            JoinClubEvent joinClubEvent = new JoinClubEvent("join_club_normal", voucherId);
            EventBus.getDefault().post(joinClubEvent);
        }
    }

    private void trackGiftClick(Gift gift) {
        String name = gift.getName();
        // showCombo marks the live-room case here. A gift without a loop id is logged as a single
        // send and one with a loop id as a combo; otherwise it is logged as a news-detail gift.
        // The gift name is set as the event value in every case.
        if(showCombo) {
            if(gift.getLoopId() == null) {
                UiEvent event = UiEvent.LIVE_ROOM_GIFT;
                event.setValue(name);
                AnalyticsManager.getInstance().trackEvent(event);
            } else {
                UiEvent event = UiEvent.LIVE_ROOM_GIFT_COMBO;
                event.setValue(name);
                AnalyticsManager.getInstance().trackEvent(event);
            }
        } else {
            UiEvent event = UiEvent.NEWS_DETAIL_GIFT;
            event.setValue(name);
            AnalyticsManager.getInstance().trackEvent(event);
        }
    }

    private void trackUnbalanceCancel() {
        // Same live-room versus news-detail split on showCombo as trackGiftClick.
        if(showCombo) {
            AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_GIFT_UNBALANCE_CANCEL);
        } else {
            AnalyticsManager.getInstance().trackEvent(UiEvent.NEWS_DETAIL_GIFT_UNBALANCE_GIVE_UP);
        }
    }

    private void trackRecharge() {
        // Logged after the wallet has been started, with the same showCombo split.
        if(showCombo) {
            AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_GIFT_UNBALANCE_RECHARGE);
        } else {
            AnalyticsManager.getInstance().trackEvent(UiEvent.NEWS_DETAIL_GIFT_UNBALANCE_RECHARGE);
        }
    }
}
