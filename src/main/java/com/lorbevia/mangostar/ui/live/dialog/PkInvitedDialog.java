/*
 * The inviter is read from the arguments in onCreate and shown when the dialog is built; nothing
 * is sent until a button is tapped. Accept calls matchPk with this room and the inviter's id,
 * reject calls cancelMatch, and both disable the two buttons first so only one request is in
 * flight. A successful accept or any reject answer closes the dialog, while a failed accept
 * re-enables the buttons and shows the error as a toast. This side only posts to the event bus and
 * never subscribes.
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
import com.lorbevia.mangostar.data.im.payload.pk.PkInvitation;
import com.lorbevia.mangostar.data.im.payload.pk.PkUser;
import com.lorbevia.mangostar.data.model.PkData;
import com.lorbevia.mangostar.databinding.DialogPkInvitedBinding;
import com.lorbevia.mangostar.event.RtcConfigEvent;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.PkViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Another anchor's PK invitation to this anchor. Accepting asks PkViewModel.matchPk for the
 * inviter, which pairs the two rooms; their RTC configs are handed on (RtcConfigEvent) as in
 * random matching. Declining answers with cancelMatch for this room.
 */
public class PkInvitedDialog extends BaseDialog {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_ROOM_ID = "room_id";
    private static final String KEY_INVITATION = "pk_invitation";

    private DialogPkInvitedBinding binding;
    private PkViewModel viewModel;
    /**
     * This anchor's room; 0 if arguments are missing.
     */
    private long roomId;
    /**
     * May be null or carry no user; onAcceptClick then just dismisses and the header is left as
     * the layout defines it.
     */
    private PkInvitation invitation;

    public static PkInvitedDialog newInstance(long roomId, PkInvitation invitation) {
        Bundle args = new Bundle();
        args.putLong(KEY_ROOM_ID, roomId);
        args.putParcelable(KEY_INVITATION, invitation);
        PkInvitedDialog dialog = new PkInvitedDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            roomId = getArguments().getLong(KEY_ROOM_ID);
            invitation = getArguments().getParcelable(KEY_INVITATION);
        }
        viewModel = new ViewModelProvider(this).get(PkViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogPkInvitedBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_Center);
        dialog.setContentView(binding.getRoot());
        // Back and outside taps do nothing, so the invitation is answered only through accept or
        // reject.
        setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        // Both levels are checked because the invitation argument may be absent or hold no user.
        PkUser inviter = invitation == null ? null : invitation.getUser();
        if (inviter != null) {
            binding.tvName.setText(inviter.getUsername());
            binding.tvShortId.setText(getString(R.string.pk_user_short_id, String.valueOf(inviter.getShortId())));
            new ImageLoader.Builder(requireContext()).asAvatar().build().loadImage(inviter.getAvatar(), binding.ivAvatar);
        }
        binding.tvTips.setText(R.string.pk_invited_tips);
        binding.tvAccept.setOnClickListener(this::onAcceptClick);
        binding.tvReject.setOnClickListener(this::onRejectClick);
        return dialog;
    }

    private void onAcceptClick(View view) {
        PkUser inviter = invitation == null ? null : invitation.getUser();
        if (inviter == null) {
            dismissAllowingStateLoss();
            return;
        }
        setButtonsEnabled(false);
        // The inviter's id is the match target, pairing this room with theirs.
        viewModel.matchPk(roomId, inviter.getId()).observe(this, this::onAccepted);
    }

    private void onAccepted(ApiResult<PkData> result) {
        // Dismissal follows any success, even when getData is null or has no opponent grade and so
        // no RtcConfigEvent is posted.
        if (result.isSuccess()) {
            PkData data = result.getData();
            if (data != null && data.getOpponentGrade() != null) {
                EventBus.getDefault().post(new RtcConfigEvent(false, data.getSrcRtcConfig(), data.getDestRtcConfig()));
            }
            dismissAllowingStateLoss();
        } else {
            // Re-enabled so the anchor can retry accept or decline instead.
            setButtonsEnabled(true);
            ToastUtils.showShortToast(result.getMessage());
        }
    }

    private void onRejectClick(View view) {
        setButtonsEnabled(false);
        // The answer's content is ignored; the dialog closes whether cancelMatch succeeds or
        // fails.
        viewModel.cancelMatch(roomId).observe(this, result -> dismissAllowingStateLoss());
    }

    private void setButtonsEnabled(boolean enabled) {
        // Guarded so a call after the view is destroyed does nothing.
        if (binding != null) {
            binding.tvAccept.setEnabled(enabled);
            binding.tvReject.setEnabled(enabled);
        }
    }

    @Override
    public void onDestroyView() {
        // Dropped so the fragment does not hold the destroyed view hierarchy.
        binding = null;
        super.onDestroyView();
    }
}
