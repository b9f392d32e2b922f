/*
 * Arguments are read and the event bus registration made in onCreate, before onCreateDialog builds
 * the view and sends the invitation at once. Three paths then act on the shared binding: the
 * matchPk result, room payload events from the bus, and the cancel button's cancelMatch call. The
 * result and event handlers return early once onDestroyView has cleared binding, while the bus
 * registration lasts until onDestroy.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper;
import com.lorbevia.mangostar.data.im.payload.pk.PkUser;
import com.lorbevia.mangostar.data.model.PkData;
import com.lorbevia.mangostar.databinding.DialogPkInviteBinding;
import com.lorbevia.mangostar.event.PayloadEvent;
import com.lorbevia.mangostar.event.RtcConfigEvent;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.vm.PkViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The anchor's PK invitation to one chosen anchor, sent through PkViewModel.matchPk with that
 * anchor as the target. The dialog waits for the answer: a decline is shown, an acceptance shows
 * the opponent, and the start of the PK closes it. Once the server pairs the two rooms, their RTC
 * configs are handed on (RtcConfigEvent) as in random matching. Cancel withdraws the invitation.
 */
public class PkInviteDialog extends BaseDialog {

    /**
     * Bundle keys shared by newInstance and onCreate; the target travels as a Parcelable.
     */
    private static final String KEY_LIVE_ID = "live_id";
    private static final String KEY_TARGET = "pk_target";

    private DialogPkInviteBinding binding;
    private PkViewModel viewModel;
    /**
     * Room the invitation is sent from; stays 0 if the dialog is created without arguments.
     */
    private long liveId;
    /**
     * The invited anchor; when it is null, invite closes the dialog instead of calling the server.
     */
    private PkUser target;

    /**
     * Use this factory so liveId and target are kept in the arguments and survive the fragment
     * being recreated.
     */
    public static PkInviteDialog newInstance(long liveId, PkUser target) {
        Bundle args = new Bundle();
        args.putLong(KEY_LIVE_ID, liveId);
        args.putParcelable(KEY_TARGET, target);
        PkInviteDialog dialog = new PkInviteDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            liveId = getArguments().getLong(KEY_LIVE_ID);
            target = getArguments().getParcelable(KEY_TARGET);
        }
        // Scoped to this dialog, so the view model lives as long as the dialog does.
        viewModel = new ViewModelProvider(this).get(PkViewModel.class);
        // Registered here and only unregistered in onDestroy, so events can arrive after the view
        // is gone; the handler checks binding for that.
        EventBus.getDefault().register(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogPkInviteBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_Center);
        dialog.setContentView(binding.getRoot());
        // Leaving goes through cancel, so the invitation is withdrawn.
        setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        if (target != null) {
            binding.tvName.setText(target.getUsername());
            // The short id is turned into a string before it fills the pk_user_short_id format.
            binding.tvShortId.setText(getString(R.string.pk_user_short_id, String.valueOf(target.getShortId())));
            new ImageLoader.Builder(requireContext()).asAvatar().build().loadImage(target.getAvatar(), binding.ivAvatar);
        }
        binding.tvTips.setText(R.string.pk_invite_waiting);
        binding.tvCancel.setOnClickListener(this::onCancelClick);
        // The invitation goes out as soon as the dialog is built, with no confirm step.
        invite();
        return dialog;
    }

    private void invite() {
        if (target == null) {
            // dismissAllowingStateLoss avoids an exception when this runs after the state has been
            // saved.
            dismissAllowingStateLoss();
            return;
        }
        // Observed with the dialog as lifecycle owner, so the result is only delivered while the
        // dialog is active.
        viewModel.matchPk(liveId, target.getId()).observe(this, this::onInviteResult);
    }

    private void onInviteResult(ApiResult<PkData> result) {
        if (binding == null) {
            return;
        }
        if (!result.isSuccess()) {
            // A failure only replaces the waiting text with the server's message; the dialog stays
            // open and the invitation is not retried.
            binding.tvTips.setText(result.getMessage());
            return;
        }
        PkData data = result.getData();
        // Only a response with an opponent grade counts as a completed pairing; otherwise the
        // dialog waits for payload events.
        if (data != null && data.getOpponentGrade() != null) {
            // Posting leaves the dialog open; it closes on LIVE_PK_BEGIN or through cancel.
            EventBus.getDefault().post(new RtcConfigEvent(false, data.getSrcRtcConfig(), data.getDestRtcConfig()));
        }
    }

    private void onCancelClick(View view) {
        // Disabled at once so repeated taps do not send several cancel requests; the dialog closes
        // when cancelMatch answers, success or not.
        binding.tvCancel.setEnabled(false);
        viewModel.cancelMatch(liveId).observe(this, result -> dismissAllowingStateLoss());
    }

    /**
     * MAIN_ORDERED always queues delivery on the main thread, so the handler never runs inside the
     * poster's own call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveMessageEvent(PayloadEvent event) {
        PayloadWrapper payload = event.getPayload();
        if (payload == null || binding == null) {
            return;
        }
        switch (payload.getPayloadType()) {
            case LIVE_PK_INVITE_REJECT:
                // A decline leaves the dialog open with cancel still enabled, so the anchor closes
                // it through cancel.
                binding.tvTips.setText(R.string.pk_invite_rejected);
                break;
            case LIVE_PK_INVITE_ACCEPT:
                binding.tvTips.setText(R.string.opponent_matched);
                // INVISIBLE keeps the button's space in the layout; once accepted, the invitation
                // can no longer be withdrawn here.
                binding.tvCancel.setVisibility(View.INVISIBLE);
                break;
            case LIVE_PK_BEGIN:
                // The PK start is the one event that closes the dialog without a cancel request.
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
