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

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.DialogSeatManageBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;

/**
 * Bottom menu for an empty party seat. Each row only reports its tap; the room screen that sets
 * the listeners does the seat action and dismisses the menu:
 * lock or unlock the seat (kick-seat listener), take the seat (seat-page listener), the seat
 * applications (seat-list listener), manage the seat (kick-user listener), leave one's own seat
 * (leave listener, shown only while the user is live on a seat) and cancel.
 * Listeners are read when the dialog is built, so they are set before show.
 */
public class SeatManageDialog extends BaseDialog {

    private static final String KEY_SEAT_LOCKED = "seat_locked";
    private static final String KEY_IN_LIVE = "in_live";

    private DialogSeatManageBinding binding;
    private boolean seatLocked;
    private boolean inLive;

    private View.OnClickListener onKickSeatListener;
    private View.OnClickListener onSeatPageListener;
    private View.OnClickListener onSeatListListener;
    private View.OnClickListener onKickUserListener;
    private View.OnClickListener onLeaveListener;
    private View.OnClickListener onCancelClickListener;

    public static SeatManageDialog newInstance(boolean seatLocked, boolean inLive) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_SEAT_LOCKED, seatLocked);
        args.putBoolean(KEY_IN_LIVE, inLive);
        SeatManageDialog dialog = new SeatManageDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnKickSeatListener(View.OnClickListener listener) {
        this.onKickSeatListener = listener;
    }

    public void setOnSeatPageListener(View.OnClickListener listener) {
        this.onSeatPageListener = listener;
    }

    public void setOnSeatListListener(View.OnClickListener listener) {
        this.onSeatListListener = listener;
    }

    public void setOnKickUserListener(View.OnClickListener listener) {
        this.onKickUserListener = listener;
    }

    public void setOnLeaveListener(View.OnClickListener listener) {
        this.onLeaveListener = listener;
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        this.onCancelClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            seatLocked = args.getBoolean(KEY_SEAT_LOCKED);
            inLive = args.getBoolean(KEY_IN_LIVE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogSeatManageBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_BottomSheet);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        binding.tvSeatUpLock.setText(seatLocked ? R.string.seat_unlock : R.string.seat_lock);
        binding.tvSeatUp.setVisibility(inLive ? View.GONE : View.VISIBLE);
        binding.tvSeatDown.setVisibility(inLive ? View.VISIBLE : View.GONE);

        binding.tvSeatUpLock.setOnClickListener(onKickSeatListener);
        binding.tvSeatUp.setOnClickListener(onSeatPageListener);
        binding.tvSeatApply.setOnClickListener(onSeatListListener);
        binding.tvSeatManage.setOnClickListener(onKickUserListener);
        binding.tvSeatDown.setOnClickListener(onLeaveListener);
        binding.tvSeatProfile.setOnClickListener(onCancelClickListener != null
                ? onCancelClickListener : v -> dismissAllowingStateLoss());
        return dialog;
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }
}
