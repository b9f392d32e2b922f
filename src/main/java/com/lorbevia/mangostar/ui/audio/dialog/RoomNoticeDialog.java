/*
 * Reads liveId, canEdit and host from plain fields filled by setters; they are not in the
 * arguments, so a recreated dialog has 0, false and false. onCreate fetches the AudioViewModel
 * scoped to the activity, and onCreateDialog builds a centered dialog, wires the expand and
 * collapse links, adds the edit tap only for the host or when editing is allowed, starts collapsed
 * and requests the room info. A loaded notice replaces the text, a failure shows a toast, and text
 * saved in the editor is written to the view directly without reloading.
 */
package com.lorbevia.mangostar.ui.audio.dialog;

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
import com.lorbevia.mangostar.data.model.RoomInfo;
import com.lorbevia.mangostar.databinding.DialogRoomNoticeBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.AudioViewModel;

import kotlin.Unit;

/**
 * Shows a party room's notice, loaded through the room's shared AudioViewModel. A long notice is
 * collapsed to a few lines and can be opened and closed. The host, or a caller that allows
 * editing, can tap the notice to change it in AudioRoomNoticeEditDialog.
 * The properties are set before show and are not kept across recreation.
 */
public class RoomNoticeDialog extends BaseDialog {

    /**
     * Line limit while collapsed; the full view lifts the limit.
     */
    private static final int COLLAPSED_LINES = 3;

    private DialogRoomNoticeBinding binding;
    private AudioViewModel audioViewModel;

    private long liveId;
    private boolean canEdit;
    private boolean host;

    public RoomNoticeDialog() {
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity so this dialog shares the ViewModel instance the room screen
        // uses.
        audioViewModel = new ViewModelProvider(requireActivity()).get(AudioViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogRoomNoticeBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_Tip);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        binding.tvNoticeName.setText(R.string.room_notice);
        binding.tvNoticeOpen.setOnClickListener(v -> showFullNotice(true));
        binding.tvNoticeHide.setOnClickListener(v -> showFullNotice(false));
        // Checked once when the dialog is built; setting host or canEdit after show does not add
        // the edit tap.
        if (host || canEdit) {
            binding.tvNoticeText.setOnClickListener(this::onEditClick);
        }
        // Sets the collapsed state before any text arrives, so exactly one of the open and hide
        // links is visible from the start.
        showFullNotice(false);
        loadNotice();
        return dialog;
    }

    private void loadNotice() {
        // Observed with the dialog as lifecycle owner, so a result can arrive after the view is
        // gone; onNoticeLoaded checks binding for that case.
        audioViewModel.loadRoomInfo(liveId).observe(this, this::onNoticeLoaded);
    }

    private void onNoticeLoaded(ApiResult<RoomInfo> result) {
        if (binding == null) {
            return;
        }
        if (result.isSuccess()) {
            RoomInfo info = result.getData();
            // A success with no data leaves the current text unchanged.
            if (info != null) {
                binding.tvNoticeText.setText(info.getNotify());
            }
        } else {
            // On failure the server message is shown as a toast and the notice view keeps its
            // current text.
            ToastUtils.showShortToast(result.getMessage());
        }
    }

    private void showFullNotice(boolean full) {
        // Integer.MAX_VALUE removes the line limit; the open and hide links swap so only one is
        // visible.
        binding.tvNoticeText.setMaxLines(full ? Integer.MAX_VALUE : COLLAPSED_LINES);
        binding.tvNoticeOpen.setVisibility(full ? View.GONE : View.VISIBLE);
        binding.tvNoticeHide.setVisibility(full ? View.VISIBLE : View.GONE);
    }

    private void onEditClick(View view) {
        AudioRoomNoticeEditDialog dialog = new AudioRoomNoticeEditDialog();
        dialog.setOnNoticeSavedListener(text -> {
            if (binding != null) {
                binding.tvNoticeText.setText(text);
            }
            // The listener is a Kotlin function type returning Unit, so the Java lambda has to
            // return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        // Shown through the child fragment manager, so the editor belongs to this dialog; binding
        // may already be null when it saves, hence the check above.
        dialog.show(getChildFragmentManager(), "AudioRoomNoticeEditDialog");
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }
}
