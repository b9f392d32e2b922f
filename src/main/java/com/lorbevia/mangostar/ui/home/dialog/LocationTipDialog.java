/*
 * Builds a centered, full-width dialog from a view binding and wires its two buttons to a single
 * answer method. answer hands the choice to the listener if one is set, and otherwise closes the
 * dialog itself. The listener is a plain field, not stored in the arguments, so after the dialog
 * is recreated it is null until setOnResultListener is called again.
 */
package com.lorbevia.mangostar.ui.home.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.DialogLocationTipBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;

/**
 * Asks whether to turn location on for the nearby list. The answer goes to the result listener:
 * true to turn location on, false to show hot anchors instead; the listener closes the dialog.
 */
public class LocationTipDialog extends BaseDialog {

    /**
     * Gets true from the tvOpen button and false from the tvLater button.
     */
    public interface OnResultListener {
        void onResult(boolean result);
    }

    private DialogLocationTipBinding binding;
    private OnResultListener onResultListener;

    public static LocationTipDialog newInstance() {
        LocationTipDialog dialog = new LocationTipDialog();
        // The arguments are an empty Bundle, so getArguments() is non-null for this dialog.
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public OnResultListener getOnResultListener() {
        return onResultListener;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with no parent because the dialog, not a container, holds the root view below.
        binding = DialogLocationTipBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_Center);
        dialog.setContentView(binding.getRoot());
        // The user has to pick one of the two answers.
        setCancelable(false);
        // getWindow() can return null, so the layout and gravity are set only when a window
        // exists.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        binding.tvOpen.setOnClickListener(v -> answer(true));
        binding.tvLater.setOnClickListener(v -> answer(false));
        return dialog;
    }

    /**
     * When a listener is set, the dialog stays open until the listener closes it.
     */
    private void answer(boolean result) {
        if (onResultListener != null) {
            onResultListener.onResult(result);
        } else {
            // Dismissing while allowing state loss avoids an exception when the tap comes after
            // the state was saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the binding once the view is gone; onCreateDialog inflates a new one.
        binding = null;
        super.onDestroyView();
    }
}
