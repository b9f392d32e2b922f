/*
 * Reads a LiveWish from the arguments and fills the content text from a format string with the
 * gift's name and the number wished; the confirm button only dismisses. The format comes from
 * getContentFormat, which a subclass may override, and withWish lets each subclass's factory
 * attach the wish under the same key, so the rest of the dialog is shared.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.live.LiveWish;
import com.lorbevia.mangostar.databinding.DialogWishSuccessBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;

/**
 * Tells the host that one of the room's wishes is complete: the gift and the number wished.
 */
public class WishSuccessDialog extends BaseDialog {

    private static final String KEY_WISH = "live_wish";

    private DialogWishSuccessBinding binding;
    private LiveWish wish;

    public static WishSuccessDialog newInstance(LiveWish wish) {
        return withWish(new WishSuccessDialog(), wish);
    }

    /**
     * Generic, so a subclass's factory gets back its own type with the wish stored under KEY_WISH,
     * where onCreate reads it.
     */
    static <D extends WishSuccessDialog> D withWish(D dialog, LiveWish wish) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_WISH, wish);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The content's format, filled with the gift's name and the number wished.
     */
    protected int getContentFormat() {
        return R.string.wish_success_host_format;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            wish = getArguments().getParcelable(KEY_WISH);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogWishSuccessBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        // Centred and full width.
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_Center);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        binding.tvTitle.setText(R.string.wish_success_title);
        if (wish != null) {
            // Runs in onCreateDialog, so a subclass's getContentFormat override is in effect; with
            // no wish the content keeps the layout's own text.
            binding.tvContent.setText(getString(getContentFormat(), wish.getGiftName(), wish.getWishNumber()));
        }
        binding.tvConfirm.setOnClickListener(v -> dismissAllowingStateLoss());
        return dialog;
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }
}
