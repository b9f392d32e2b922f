/*
 * Shows, in a window pinned to the bottom of the screen, the users connected to and waiting for a
 * guest session in a live room, and lets the viewer act on that list according to the "is_anchor"
 * argument. onCreate reads that argument, registers with EventBus and builds the adapter and view
 * model. onCreateDialog then binds the views and starts a guest-list load, whose result fills the
 * connected row, the waiting list and, for non-anchors, the action buttons. Each request shows the
 * progress bar, blocks dismissal and observes a LiveData from GuestLiveViewModel. Its handler
 * re-enables dismissal, then refreshes, posts an EventBus event and closes, or toasts the server
 * message. Every request passes roomId, which stays 0 unless setRoomId is called first.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.PayloadType;
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper;
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveBoard;
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveUser;
import com.lorbevia.mangostar.data.model.GuestList;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.event.CloseEvent;
import com.lorbevia.mangostar.event.GuestAcceptedEvent;
import com.lorbevia.mangostar.event.LoadingEvent;
import com.lorbevia.mangostar.event.PayloadEvent;
import com.lorbevia.mangostar.event.RtcConfigEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.live.adapter.GuestLiveWaitingAdapter;
import com.lorbevia.mangostar.ui.widget.AvatarView;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.GuestLiveViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuestLiveDialog extends BaseDialog {

    @BindView(R.id.refresh_sl) SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.connected_ll) LinearLayoutCompat mConnectedLl;
    @BindView(R.id.avatar_av) AvatarView mAvatarAv;
    @BindView(R.id.username_tv) AppCompatTextView mUsernameTv;
    @BindView(R.id.hangup_tv) AppCompatTextView mHangupTv;
    @BindView(R.id.waiting_tv) AppCompatTextView mWaitingTv;
    @BindView(R.id.waiting_rv) RecyclerView mWaitingRv;
    @BindView(R.id.action_rl) RelativeLayout mActionRl;
    @BindView(R.id.action_tv) AppCompatTextView mActionTv;
    @BindView(R.id.join_audio_tv) AppCompatTextView mJoinAudioTv;
    @BindView(R.id.join_video_tv) AppCompatTextView mJoinVideoTv;
    @BindView(R.id.loading_pbr) ProgressBar mLoadingPbr;

    private Context context;
    private NetErrorView netErrorView;
    private Unbinder unbinder;

    private GuestLiveViewModel viewModel;
    private GuestLiveWaitingAdapter waitingAdapter;
    private long roomId;
    private boolean isAnchor;
    /**
     * Set by updateActionButtons (and cleared on a failed load with nothing shown); decides
     * whether action_tv confirms a hangup or calls joinAsGuest.
     */
    private boolean isConnected;
    /**
     * Allows only one pending requestJoin from the waiting list at a time; onWaitingItemChildClick
     * clears it and onRequestJoinResult sets it back whatever the outcome.
     */
    private boolean canRequest = true;

    /**
     * First entry of the connected list from the last successful load, or null when that list was
     * null or empty.
     */
    private UserBase connectedUser;

    /**
     * The role goes into the fragment arguments so it is restored with the fragment; roomId is not
     * in the arguments and needs setRoomId.
     */
    public static GuestLiveDialog newInstance(boolean isAnchor) {
        Bundle args = new Bundle();
        args.putBoolean("is_anchor", isAnchor);
        GuestLiveDialog guestLiveDialog = new GuestLiveDialog();
        guestLiveDialog.setArguments(args);
        return guestLiveDialog;
    }

    @OnClick({
            R.id.action_tv,
            R.id.hangup_tv,
            R.id.join_audio_tv,
            R.id.join_video_tv
    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_tv:
                // isConnected reflects the last updateActionButtons call: when connected, the tap
                // asks for confirmation and then runs quitLive.
                if (isConnected) {
                    showHangupDialog(false);
                } else {
                    joinAsGuest();
                }
                break;
            case R.id.hangup_tv:
                // true routes the confirmation to disconnectConnectedUser, which passes the
                // connected user's uid to hangupAsHost.
                showHangupDialog(true);
                break;
            case R.id.join_audio_tv:
                // The argument is passed as enable to joinGuestLive: false for the audio button,
                // true for the video button.
                toggleMedia(false);
                break;
            case R.id.join_video_tv:
                toggleMedia(true);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs here, before onCreateDialog, so context, the adapter and viewModel exist
        // when the views are bound.
        initData();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.dialog_guest_live, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.AppTheme_Dialog_Translucent);
        dialog.setContentView(view);
        setDialogCancelable(dialog, true);
        Window window = dialog.getWindow();
        // -1 is MATCH_PARENT, so the window spans the full width, with a fixed height of 440dp
        // converted to pixels.
        window.setLayout(-1, DensityUtils.dpToPx(440));
        window.setGravity(Gravity.BOTTOM);
        initViews();
        // The spinner shown here is cleared in onGuestListLoaded whether the load succeeds or
        // fails.
        refreshGuestList();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData; after this the dialog gets no payload or RTC
        // events.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveMessageEvent(PayloadEvent event) {
        // Only a non-anchor viewer closes on these messages.
        if (isAnchor) return;
        PayloadWrapper payload = event.getPayload();
        if (payload == null) return;
        PayloadType payloadType = payload.getPayloadType();
        if (payloadType == PayloadType.LIVE_RTC_ACCEPT) {
            // 被主播接受加入连麦
            dismissAllowingStateLoss();
        } else if (payloadType == PayloadType.LIVE_RTC_BOARD) {
            // Casts on the assumption that a LIVE_RTC_BOARD wrapper holds a GuestLiveBoard; a null
            // or empty user list closes the dialog.
            List<GuestLiveUser> users = ((GuestLiveBoard) payload.getPayload()).getUsers();
            if (users == null || users.isEmpty()) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRtcConfigEvent(RtcConfigEvent event) {
        // Any enabled RTC config closes the dialog, for either role.
        if (event.isEnabled()) {
            dismissAllowingStateLoss();
        }
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    private void refreshGuestList() {
        // Pull-to-refresh calls loadGuestList directly because SwipeRefreshLayout already shows
        // its own spinner.
        mRefreshSl.setRefreshing(true);
        loadGuestList();
    }

    private void initData() {
        EventBus.getDefault().register(this);
        context = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isAnchor = bundle.getBoolean("is_anchor");
        }
        waitingAdapter = new GuestLiveWaitingAdapter(isAnchor);
        waitingAdapter.setOnItemChildClickListener(this::onWaitingItemChildClick);
        // Scoped to this fragment, so the view model lives as long as the dialog fragment.
        viewModel = new ViewModelProvider(this).get(GuestLiveViewModel.class);
    }

    private void initViews() {
        // Built once and reused as the list's empty view when a load fails with nothing on screen;
        // its refresh action reloads the list.
        netErrorView = new NetErrorView(context);
        netErrorView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        netErrorView.setGravity(Gravity.CENTER);
        netErrorView.setOnRefreshListener(this::onNetRefresh);
        mWaitingRv.setLayoutManager(new LinearLayoutManager(context));
        mWaitingRv.setAdapter(waitingAdapter);
        mRefreshSl.setOnRefreshListener(this::loadGuestList);
        // Anchors never see the action bar; updateActionButtons also returns early for them.
        mActionRl.setVisibility(isAnchor ? View.GONE : View.VISIBLE);
    }

    private void onWaitingItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        long uid = waitingAdapter.getItem(position).getUid();
        switch (view.getId()) {
            case R.id.indicator:
                // With no connected user, an indicator tap sends that waiting user's uid to
                // requestJoin; with one connected, it only shows an informational dialog.
                if (connectedUser == null) {
                    if (canRequest) {
                        canRequest = false;
                        requestJoin(uid);
                    }
                } else {
                    showAcceptDialog();
                }
                break;
            case R.id.guest_waiting_avatar_av:
                showProfile(uid);
                break;
        }
    }

    private void onNetRefresh(View view) {
        refreshGuestList();
    }

    private void updateConnectedUser(List<UserBase> connectedUsers) {
        if (connectedUsers != null && !connectedUsers.isEmpty()) {
            mConnectedLl.setVisibility(View.VISIBLE);
            // Only the first connected user is shown, e.g. with two entries the second is ignored.
            connectedUser = connectedUsers.get(0);
            bindConnectedUser();
        } else {
            mConnectedLl.setVisibility(View.GONE);
            connectedUser = null;
        }
    }

    private void updateWaitingList(List<UserBase> waitingUsers) {
        if (waitingUsers != null && !waitingUsers.isEmpty()) {
            setWaitingCount(waitingUsers.size());
            waitingAdapter.setNewData(waitingUsers);
        } else {
            setWaitingCount(0);
            // Clearing the data before setting the empty layout makes the adapter show the
            // placeholder row.
            waitingAdapter.setNewData(null);
            waitingAdapter.setEmptyView(R.layout.item_guest_live_waiting_empty, mWaitingRv);
        }
    }

    private void updateActionButtons(List<UserBase> connectedUsers, List<UserBase> waitingUsers) {
        if (isAnchor) return;
        // Three states: connected shows action_tv as hangup, waiting shows it as retract, and
        // neither shows the audio and video join buttons.
        if (isConnectedUser(connectedUsers)) {
            isConnected = true;
            mActionTv.setVisibility(View.VISIBLE);
            mActionTv.setText(R.string.hangup);
            mJoinAudioTv.setVisibility(View.GONE);
            mJoinVideoTv.setVisibility(View.GONE);
        } else {
            if (containsCurrentUser(waitingUsers)) {
                isConnected = false;
                mActionTv.setVisibility(View.VISIBLE);
                mActionTv.setText(R.string.retract);
                mJoinAudioTv.setVisibility(View.GONE);
                mJoinVideoTv.setVisibility(View.GONE);
            } else {
                isConnected = false;
                mJoinAudioTv.setVisibility(View.VISIBLE);
                mJoinVideoTv.setVisibility(View.VISIBLE);
                mActionTv.setVisibility(View.GONE);
            }
        }
    }

    private boolean isConnectedUser(List<UserBase> connectedUsers) {
        return containsCurrentUser(connectedUsers);
    }

    private boolean containsCurrentUser(List<UserBase> users) {
        if (users == null || users.isEmpty()) return false;
        // Compares against the logged-in user's uid, so UserManager must hold a user here.
        long uid = UserManager.getInstance().getUser().getUid();
        for (UserBase user : users) {
            if (user.getUid() == uid) return true;
        }
        return false;
    }

    private void bindConnectedUser() {
        mUsernameTv.setText(connectedUser.getName());
        // Only the anchor gets the hangup control on the connected row.
        mHangupTv.setVisibility(isAnchor ? View.VISIBLE : View.GONE);
        mAvatarAv.setHeadwearAndAvatar(connectedUser.getHeadwear(), connectedUser.getAvatar());
    }

    private void setDialogCancelable(Dialog dialog, boolean cancelable) {
        if (dialog == null) return;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            // Returning true consumes the back key, so with cancelable false back does nothing,
            // e.g. while a request is pending; each call replaces the previous key listener.
            if (keyCode == KeyEvent.KEYCODE_BACK) return !cancelable;
            return false;
        });
    }

    private void setWaitingCount(int waitingCount) {
        mWaitingTv.setText(getString(R.string.guest_waiting_count, waitingCount));
    }

    private void showAcceptDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.accept_hint));
        dialog.setCancelVisible(false);
        // Single-button notice; OK only closes it.
        dialog.setOkClickListener(view -> dialog.dismissAllowingStateLoss());
        dialog.show(getChildFragmentManager(), "acceptAlertDialog");
    }

    private void showHangupDialog(boolean disconnect) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.hangup_hint));
        dialog.setCancelClickListener(view -> dialog.dismissAllowingStateLoss());
        dialog.setOkClickListener(view -> handleHangupConfirm(dialog, disconnect, view));
        dialog.show(getChildFragmentManager(), "hangupConfirmDialog");
    }

    private void handleHangupConfirm(ConfirmDialog dialog, boolean disconnect, View view) {
        // The confirmation closes first, then the chosen hangup request starts.
        dialog.dismissAllowingStateLoss();
        if (disconnect) {
            disconnectConnectedUser();
        } else {
            quitLive();
        }
    }

    private void showProfile(long uid) {
        ProfileDialog profileDialog = ProfileDialog.newInstance(roomId, uid);
        profileDialog.show(getChildFragmentManager(), "profileDialog");
    }

    private void requestJoin(long uid) {
        mLoadingPbr.setVisibility(View.VISIBLE);
        // Blocks back and outside taps until onRequestJoinResult restores cancelability.
        setDialogCancelable(getDialog(), false);
        // Observed with this fragment as lifecycle owner, so the result is delivered only while it
        // is started.
        viewModel.acceptGuest(roomId, uid)
                .observe(this, this::onRequestJoinResult);
    }

    private void joinAsGuest() {
        mLoadingPbr.setVisibility(View.VISIBLE);
        setDialogCancelable(getDialog(), false);
        viewModel.cancelGuestRequest(roomId)
                .observe(this, this::onJoinResult);
    }

    private void loadGuestList() {
        // Each call observes the LiveData returned for that call, so every refresh triggers
        // onGuestListLoaded once the result arrives.
        viewModel.loadGuests(roomId)
                .observe(this, this::onGuestListLoaded);
    }

    private void quitLive() {
        mLoadingPbr.setVisibility(View.VISIBLE);
        setDialogCancelable(getDialog(), false);
        viewModel.hangupAsGuest(roomId)
                .observe(this, this::onLeaveResult);
    }

    private void disconnectConnectedUser() {
        // Does nothing, and leaves the dialog cancelable, when no one is connected.
        if (connectedUser == null) return;
        mLoadingPbr.setVisibility(View.VISIBLE);
        setDialogCancelable(getDialog(), false);
        viewModel.hangupAsHost(roomId, connectedUser.getUid())
                .observe(this, this::onDisconnectResult);
    }

    private void toggleMedia(boolean enable) {
        mLoadingPbr.setVisibility(View.VISIBLE);
        setDialogCancelable(getDialog(), false);
        viewModel.joinGuestLive(roomId, enable)
                .observe(this, this::onToggleMediaResult);
    }

    private void onRequestJoinResult(ApiResult result) {
        // Reset before the success check so that a failed request can be retried.
        canRequest = true;
        mLoadingPbr.setVisibility(View.GONE);
        setDialogCancelable(getDialog(), true);
        if (result.isSuccess()) {
            // Other components learn of the acceptance through GuestAcceptedEvent before the
            // dialog closes.
            EventBus.getDefault().post(new GuestAcceptedEvent());
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showShortToast(context, result.getMessage());
        }
    }

    private void onGuestListLoaded(ApiResult result) {
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            // Assumes a successful result carries a GuestList.
            GuestList guestList = (GuestList) result.getData();
            List<UserBase> connectedUsers = guestList.getConnectedUsers();
            List<UserBase> waitingUsers = guestList.getWaitingUsers();
            // The waiting header is shown when either list has entries, e.g. one connected and
            // zero waiting still shows "0" waiting.
            if ((connectedUsers != null && !connectedUsers.isEmpty()) || (waitingUsers != null && !waitingUsers.isEmpty())) {
                mWaitingTv.setVisibility(View.VISIBLE);
            } else {
                mWaitingTv.setVisibility(View.GONE);
            }
            updateConnectedUser(connectedUsers);
            updateWaitingList(waitingUsers);
            updateActionButtons(connectedUsers, waitingUsers);
        } else {
            // If nothing is on screen, the network error view replaces the list; otherwise the old
            // data stays and only a toast appears.
            if (waitingAdapter.getData().isEmpty() && connectedUser == null) {
                isConnected = false;
                mWaitingTv.setVisibility(View.GONE);
                waitingAdapter.setNewData(null);
                waitingAdapter.setEmptyView(netErrorView);
            } else {
                ToastUtils.showShortToast(context, result.getMessage());
            }
        }
    }

    private void onJoinResult(ApiResult result) {
        mLoadingPbr.setVisibility(View.GONE);
        setDialogCancelable(getDialog(), true);
        if (result.isSuccess()) {
            // Join buttons are restored at once and LoadingEvent(false) is posted; the refresh
            // then recomputes the buttons from the server list.
            mActionTv.setVisibility(View.GONE);
            mJoinAudioTv.setVisibility(View.VISIBLE);
            mJoinVideoTv.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new LoadingEvent(false));
            refreshGuestList();
        } else {
            ToastUtils.showShortToast(context, result.getMessage());
        }
    }

    private void onLeaveResult(ApiResult result) {
        mLoadingPbr.setVisibility(View.GONE);
        setDialogCancelable(getDialog(), true);
        if (result.isSuccess()) {
            // A successful leave posts CloseEvent and closes this dialog.
            EventBus.getDefault().post(new CloseEvent());
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showShortToast(context, result.getMessage());
        }
    }

    private void onDisconnectResult(ApiResult result) {
        mLoadingPbr.setVisibility(View.GONE);
        setDialogCancelable(getDialog(), true);
        if (result.isSuccess()) {
            // Same close path as onLeaveResult, used after the anchor disconnects the connected
            // user.
            EventBus.getDefault().post(new CloseEvent());
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showShortToast(context, result.getMessage());
        }
    }

    private void onToggleMediaResult(ApiResult result) {
        mLoadingPbr.setVisibility(View.GONE);
        setDialogCancelable(getDialog(), true);
        if (result.isSuccess()) {
            // Switches to the retract state at once and posts LoadingEvent(true); the refresh that
            // follows recomputes the state from the server list.
            mActionTv.setVisibility(View.VISIBLE);
            mActionTv.setText(R.string.retract);
            mJoinAudioTv.setVisibility(View.GONE);
            mJoinVideoTv.setVisibility(View.GONE);
            EventBus.getDefault().post(new LoadingEvent(true));
            refreshGuestList();
        } else {
            ToastUtils.showShortToast(context, result.getMessage());
        }
    }
}
