/*
 * Fills one tab of the gift panel with a four-column grid of gifts from the arguments and sends
 * the tapped gift to the server. A tap first checks the shared count from the activity-scoped
 * GiftViewModel. In live it also needs recipients chosen in AudioViewModel.giftSelectedMap. Bag
 * gifts go through sendBagByAudio2 and other gifts through sendGiftByAudio2, each with the loopId,
 * count, seat index and anonymous flag. Each result updates the grid and posts a GiftTagEvent on
 * EventBus, and with showCombo one loopId spans taps until the adapter reports the combo finished.
 */
package com.lorbevia.mangostar.ui.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Gift;
import com.lorbevia.mangostar.data.model.GiftBag;
import com.lorbevia.mangostar.data.model.GiftSend;
import com.lorbevia.mangostar.data.model.PartySeat;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.FansRepo;
import com.lorbevia.mangostar.databinding.EmptyviewGiftBinding;
import com.lorbevia.mangostar.databinding.FragmentAudioGiftTabBinding;
import com.lorbevia.mangostar.event.DismissEvent;
import com.lorbevia.mangostar.event.GiftTagEvent;
import com.lorbevia.mangostar.event.JoinClubEvent;
import com.lorbevia.mangostar.event.TimestampedEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.base.LazyFragment;
import com.lorbevia.mangostar.ui.widget.ToastDialog;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.LogUtil;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.AudioViewModel;
import com.lorbevia.mangostar.vm.GiftViewModel;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 禮物面板
 */
public class AudioGiftCategoryFragment extends LazyFragment {

    private FragmentAudioGiftTabBinding binding;

    private EmptyviewGiftBinding emptyBinding;

    private FragmentActivity activity;

    private GiftViewModel giftViewModel;

    private AudioViewModel audioViewModel;

    private GiftAdapter adapter;
    private List<Gift> gifts; // 礼物
    private boolean isBag; // 是否为背包礼物
    /**
     * Kept in step with GiftViewModel.getGiftCount() through comboCountObserver; starts at 1 until
     * a value arrives.
     */
    private int giftCount = 1; // 礼物数量
    private long liveId; // 直播 id
    private long tid;
    /**
     * Null means no combo run is open. It is set on a tap when showCombo is on and cleared in
     * onComboFinished, so every send in one run carries the same id.
     */
    private Long loopId; // 本轮连发唯一标识
    private String from; // 来源
    private boolean showCombo; // 是否显示连击

    private boolean anonymous; // 是否匿名

    public static AudioGiftCategoryFragment newInstance(ArrayList<Gift> list, long liveId, long tid, String from, boolean showCombo, boolean isBag) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("gift", list);
        bundle.putLong("live_id", liveId);
        bundle.putLong("tid", tid);
        bundle.putString("from", from);
        bundle.putBoolean("show_combo", showCombo);
        bundle.putBoolean("is_bag", isBag);
        AudioGiftCategoryFragment fragment = new AudioGiftCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio_gift_tab;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        activity = getActivity();

        // Both ViewModels come from the activity, so the count, recipients, seats and anonymous
        // flag are shared with the rest of the gift panel.
        giftViewModel = new ViewModelProvider(activity).get(GiftViewModel.class);
        giftViewModel.getGiftCount().observe(this, comboCountObserver());

        if (getArguments() != null) {
            gifts = getArguments().getParcelableArrayList("gift");
            liveId = getArguments().getLong("live_id");
            tid = getArguments().getLong("tid");
            from = getArguments().getString("from");
            showCombo = getArguments().getBoolean("show_combo");
            isBag = getArguments().getBoolean("is_bag");
        }

        audioViewModel = new ViewModelProvider(activity).get(AudioViewModel.class);
        audioViewModel.getAnonymous().observe(this, this::setAnonymous);
    }

    @Override
    protected void initViews(View view) {
        binding = FragmentAudioGiftTabBinding.bind(view);

        initAdapter();

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter.bindToRecyclerView(binding.recyclerView);

        // 底部留白 footer view
        View footerView = new View(activity);
        // Leaves 50 dp of blank space below the last row of gifts.
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(50)));
        adapter.addFooterView(footerView);

        emptyBinding = EmptyviewGiftBinding.inflate(LayoutInflater.from(activity));
        // The empty text differs between the bag tab and a regular gift tab.
        emptyBinding.tvEmpty.setText(isBag ? R.string.audio_gift_empty_tip : R.string.audio_gift_tab_empty_tip);
    }

    @Override
    protected void initListeners() {
        if (gifts != null) {
            showGifts(gifts);
        }
    }

    public void showGifts(List<Gift> gifts) {
        // An empty list shows the empty view and leaves the adapter's data as it is; any other
        // list replaces the data.
        if (gifts.isEmpty()) {
            adapter.setEmptyView(emptyBinding.getRoot());
        } else {
            adapter.setNewData(gifts);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the inherited dataLoaded flag and drops the binding together with the destroyed
        // view.
        dataLoaded = false;
        binding = null;
    }

    // 是否满足发送礼物的要求
    private boolean canSendGift(Gift gift) {
        // Quick-send gifts may go out in any count in live, but elsewhere, like all other gifts,
        // only one at a time. For example, a count of 5 in chat fails here and shows the toast
        // dialog.
        if (gift.showQuicklySendView()) {
            // 直播间内一次可赠送多个礼物
            return from.equals("live") || giftCount == 1;
        } else {
            return giftCount == 1;
        }
    }

    // 是否选择了用户
    private boolean hasSelectedUsers() {
        return !audioViewModel.giftSelectedMap.isEmpty();
    }

    // 生成唯一标识（1~10000）
    private long generateLoopId() {
        SecureRandom random = new SecureRandom();
        // nextInt(10000) yields 0 to 9999, so the id falls in 1 to 10000.
        long loopId = random.nextInt(10000) + 1L;
        LogUtil.debug("GiftFragment", String.format(Locale.getDefault(), "loopId: %d", loopId));
        return loopId;
    }

    private Observer<Integer> comboCountObserver() {
        return this::setGiftCount;
    }

    private void trackGiftSent(Gift gift) {
        String eventName = gift.getName();
        // With combo on, the combo event is used when a loopId is set and the single-gift event
        // when not; without combo the news-detail event is used.
        if (showCombo) {
            if (loopId == null) {
                UiEvent event = UiEvent.LIVE_ROOM_GIFT;
                event.setValue(eventName);
                AnalyticsManager.getInstance().trackEvent(event);
            } else {
                UiEvent event = UiEvent.LIVE_ROOM_GIFT_COMBO;
                event.setValue(eventName);
                AnalyticsManager.getInstance().trackEvent(event);
            }
        } else {
            UiEvent event = UiEvent.NEWS_DETAIL_GIFT;
            event.setValue(eventName);
            AnalyticsManager.getInstance().trackEvent(event);
        }
    }

    private void initAdapter() {
        adapter = new GiftAdapter(showCombo);
        adapter.setListener(new GiftAdapter.OnGiftActionListener() {
            @Override
            public void onComboFinished() {
                // Ends the run so the next tap starts a new loopId, and posts DismissEvent for the
                // panel's listeners.
                loopId = null;
                EventBus.getDefault().post(new DismissEvent());
            }

            @Override
            public void onGiftSelected(int position, Gift gift) {
                if (gift == null) return;

                // The first tap of a run creates the loopId before the send is attempted.
                if (showCombo && loopId == null) {
                    loopId = generateLoopId();
                }

                if (canSendGift(gift)) {
                    dispatchGift(position, gift);
                } else {
                    // Selection is switched off while the dialog explains the count limit.
                    adapter.setSelectionEnabled(false);
                    ToastDialog dialog = ToastDialog.newInstance(getString(R.string.gift_tab_toast_dialog_tip));
                    dialog.show(getChildFragmentManager(), "gift_count_toast_dialog");
                }
            }
        });
    }

    private void dispatchGift(int position, Gift gift) {
        // Only live and chat send; any other source does nothing here.
        if (from.equals("live")) { // 直播间
            if (hasSelectedUsers()) {
                if (gift.showQuicklySendView()) {
                    AudioGiftDialog.pendingGift = gift;
                }

                adapter.setSelectionEnabled(true);
                // isBag picks between the bag request and the regular request, and the gift's bag
                // flag is set to match before sending.
                if (isBag) { // 来自 bag
                    gift.setBag(true);
                    sendLiveGift(position, gift);
                } else { // 非背包礼物
                    gift.setBag(false);
                    sendGift(position, gift);
                }

                trackGiftSent(gift);
            } else {
                ToastUtils.showShortToast(R.string.need_select_gift_audience);
                // Without recipients nothing is sent, and the tapped cell is refreshed with the
                // stop payload.
                adapter.notifyItemChanged(position, "stop");
            }
        } else if (from.equals("chat")) {
            adapter.setSelectionEnabled(true);
            if (isBag) { // 来自 bag
                gift.setBag(true);
                sendLiveGift(position, gift);
            } else { // 非背包礼物
                gift.setBag(false);
                sendGift(position, gift);
            }

            trackGiftSent(gift);
        }
    }

    private void sendLiveGift(int position, Gift gift) {
        // Recipients and their amounts go as two parallel lists in the map's iteration order;
        // outside live both lists stay empty.
        List<Integer> amounts = new ArrayList<>();
        List<Long> uids = new ArrayList<>();
        if (from.equals("live")) {
            for (Map.Entry<Long, Integer> entry : audioViewModel.giftSelectedMap.entrySet()) {
                uids.add(entry.getKey());
                amounts.add(entry.getValue());
            }
        }

        // sitIndex is the index of the seat held by the current user, or -1 when seats are unknown
        // or the user holds none.
        int sitIndex = -1;
        long myUid = UserManager.getInstance().getUser().getUid();
        List<PartySeat> seats = audioViewModel.partySeats.getValue();
        if (seats != null) {
            for (int i = 0; i < seats.size(); i++) {
                PartySeat seat = seats.get(i);
                if (seat.getUser() != null && seat.getUser().getUid() == myUid) {
                    sitIndex = i;
                    break;
                }
            }
        }
        // The bag request always passes false for auto-joining the fan club.
        giftViewModel.sendBagByAudio2(gift.getGid(), liveId, tid, loopId, giftCount, false, amounts, uids, sitIndex, anonymous).observe(this, result -> onLiveGiftResult(gift, position, result));
    }

    private void onLiveGiftResult(Gift gift, int position, ApiResult<GiftBag> result) {
        // The gift carries the current loopId into the GiftTagEvent, which is posted on success
        // and failure alike with the outcome in its flag.
        gift.setLoopId(loopId);
        GiftTagEvent event = new GiftTagEvent(from);
        event.setGift(gift);
        if (result.isSuccess()) { // 成功
            event.setFlag(true);

            adapter.setSelectionEnabled(true);
            // The server's remaining count replaces the local one when the reply has data. For
            // example, sending the last of a bag gift returns 0, and the cell is removed.
            long count = gift.getCount();
            GiftBag bag = result.getData();
            if (bag != null) {
                count = bag.getCount();
            }
            if (count > 0) {
                adapter.notifyItemChanged(position, count);
            } else {
                adapter.remove(position);
                adapter.notifyItemChanged(position, "delete");
            }
        } else {
            event.setFlag(false);

            // On failure selection is disabled, and the cell is refreshed with the stop payload
            // before the server message is shown.
            adapter.setSelectionEnabled(false);
            adapter.notifyItemChanged(position, "stop");
            ToastUtils.showShortToast(activity, result.getMessage());
        }

        EventBus.getDefault().post(event);
    }

    private void sendGift(int position, Gift gift) {
        List<Integer> amounts = new ArrayList<>();
        List<Long> uids = new ArrayList<>();
        if (from.equals("live")) {
            for (Map.Entry<Long, Integer> entry : audioViewModel.giftSelectedMap.entrySet()) {
                uids.add(entry.getKey());
                amounts.add(entry.getValue());
            }
        }

        int sitIndex = -1;
        long myUid = UserManager.getInstance().getUser().getUid();
        List<PartySeat> seats = audioViewModel.partySeats.getValue();
        if (seats != null) {
            for (int i = 0; i < seats.size(); i++) {
                PartySeat seat = seats.get(i);
                if (seat.getUser() != null && seat.getUser().getUid() == myUid) {
                    sitIndex = i;
                    break;
                }
            }
        }
        // 私聊界面不自动加入守护团
        boolean autoJoinFans = FansRepo.getInstance().getAutoJoin() && !from.equals("chat");
        // A successful reply may carry a voucher id, which postJoinClubEvent turns into a
        // JoinClubEvent.
        giftViewModel.sendGiftByAudio2(gift.getGid(), liveId, tid, loopId, giftCount, autoJoinFans, amounts, uids, sitIndex, anonymous).observe(this, result -> onGiftResult(gift, position, result));
    }

    private void onGiftResult(Gift gift, int position, ApiResult<GiftSend> result) {
        gift.setLoopId(loopId);
        GiftTagEvent event = new GiftTagEvent(from);
        event.setGift(gift);
        if (result.isSuccess()) {
            event.setFlag(true);

            adapter.setSelectionEnabled(true);

            // 更新最新余额
            GiftSend giftSend = result.getData();
            if (giftSend != null) {
                // The reply's account value becomes the new balance in the shared GiftViewModel.
                giftViewModel.setAccount(giftSend.getAccount());
            }
            // Analytics records the giftCount in effect when the result arrives.
            AnalyticsManager.getInstance().onSendGift(giftCount);

            // 广播加入粉丝团事件
            postJoinClubEvent(result);
        } else {
            event.setFlag(false);

            adapter.setSelectionEnabled(false);
            adapter.notifyItemChanged(position, "stop");
            // Insufficient balance posts a recharge request instead of showing a toast.
            if (ResultCode.F_BALANCE == result.getCode()) {
                showRecharge();
            } else {
                ToastUtils.showShortToast(activity, result.getMessage());
            }
        }

        EventBus.getDefault().post(event);
    }

    private void postJoinClubEvent(ApiResult<GiftSend> result) {
        GiftSend giftSend = result.getData();
        String voucherId = giftSend != null ? giftSend.getVoucherId() : null;
        // Nothing is posted when the reply has no data or an empty voucher id.
        if (!TextUtils.isEmpty(voucherId)) {
            JoinClubEvent joinEvent = new JoinClubEvent("join_club_normal", voucherId);
            EventBus.getDefault().post(joinEvent);
        }
    }

    private void setGiftCount(Integer count) {
        // The observed Integer is unboxed here, so a null count would throw.
        this.giftCount = count;
    }

    private void setAnonymous(Boolean anonymous) {
        this.anonymous = anonymous;
    }

    private void showRecharge() {
        EventBus.getDefault().post(new TimestampedEvent("recharge"));
    }
}
