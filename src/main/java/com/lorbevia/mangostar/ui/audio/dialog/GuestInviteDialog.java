/*
 * Shows a bottom-docked invite prompt with one user's avatar and a subtitle built from their name,
 * and closes itself after a five-second countdown. The user comes in as a Parcelable argument that
 * onCreate reads back. onCreateDialog then builds the window, wires the click handlers, starts the
 * timer and binds the user, so the timer and the binding exist only after the dialog is built.
 * Tapping the title notifies the registered OnInviteListener and dismisses, and tapping reject
 * only dismisses.
 */
package com.lorbevia.mangostar.ui.audio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.databinding.DialogGuestInviteBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.base.BaseDialog;

import java.util.Locale;

public class GuestInviteDialog extends BaseDialog {
    /**
     * Null when there are no arguments or they hold no user; bindUserInfo then leaves the views as
     * inflated.
     */
    private UserBase user;
    private Context context;
    private CountDownTimer countDownTimer;
    private OnInviteListener inviteListener;
    private DialogGuestInviteBinding binding;

    public interface OnInviteListener {
        void onInvite();
    }

    public void setInviteListener(OnInviteListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    /**
     * The user goes into the arguments under the key onCreate reads, so it comes back if the
     * fragment is recreated.
     */
    public static GuestInviteDialog newInstance(UserBase user) {
        Bundle args = new Bundle();
        args.putParcelable("audio_live_data", user);
        GuestInviteDialog fragment = new GuestInviteDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cancels and restarts the same timer, so the countdown begins again from five seconds. Before
     * onCreateDialog has run there is no timer and the call does nothing.
     */
    public void restartCountdown() {
        if (countDownTimer == null) return;
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            user = bundle.getParcelable("audio_live_data");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogGuestInviteBinding.inflate(LayoutInflater.from(context));
        Dialog dialog = new Dialog(context, R.style.Dialog_BottomSheet);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        initListeners();

        bindUserInfo();

        return dialog;
    }

    private void initListeners() {
        binding.reject.setOnClickListener(this::onCancelClick);
        binding.title.setOnClickListener(this::onLaterClick);

        // Ticks once a second over 5000 ms. onTick shows the whole seconds left, cut off by
        // integer division, so 3400 ms remaining shows as 3. onFinish puts back the plain title
        // before dismissing.
        countDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String tmp = getResources().getString(R.string.guest_invite_countdown);
                String countdown = String.format(Locale.ENGLISH, tmp, (millisUntilFinished / 1000));
                binding.title.setText(countdown);
            }

            @Override
            public void onFinish() {
                binding.title.setText(getString(R.string.guest_invite_title));
                // dismissAllowingStateLoss lets the timer close the dialog even after the host has
                // saved its state.
                dismissAllowingStateLoss();
            }
        }.start();
        // The listeners set below replace the ones set above
        binding.title.setOnClickListener(this::onInviteClick);
        binding.reject.setOnClickListener(this::onIgnoreClick);
    }

    private void onLaterClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so no tick or finish callback runs against a destroyed view.
        countDownTimer.cancel();
    }

    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
    }

    private void onInviteClick(View view) {
        if (inviteListener != null) {
            inviteListener.onInvite();
        }
        dismissAllowingStateLoss();
    }

    private void onIgnoreClick(View view) {
        dismissAllowingStateLoss();
    }

    private void bindUserInfo() {
        if (user == null) return;
        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        builder.placeholder(R.drawable.ic_avatar_default);
        builder.error(R.drawable.ic_avatar_default);
        builder.circleCrop();
        ImageLoader loader = builder.build();
        loader.loadImage(user.getAvatar(), binding.avatar);
        // The subtitle resource is used as a format pattern with the user's name as its only
        // argument.
        binding.tvDescribe.setText(String.format(getString(R.string.guest_invite_subtitle),
                user.getName()));
    }
}
