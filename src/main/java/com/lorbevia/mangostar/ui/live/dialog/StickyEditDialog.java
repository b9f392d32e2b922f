/*
 * The three setters store listeners in fields, and onCreateDialog wraps each option in a click
 * handler that goes through onOption, which calls the listener if one is set and then dismisses.
 * Cancel and outside taps close the menu without calling any listener. Listeners live only in
 * fields, so a dialog recreated by the system comes back with none set.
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

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.DialogStickyEditBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;

/**
 * Bottom menu for the sticky note on the anchor's screen: edit its text, change it for another
 * sticky, or delete it. Each option hands its tap to the listener set for it and closes the menu.
 * Listeners are read when the dialog is built, so they are set before show.
 */
public class StickyEditDialog extends BaseDialog {

    private DialogStickyEditBinding binding;
    /**
     * Each listener may stay null; its option then only closes the menu.
     */
    private View.OnClickListener onEditClickListener;
    private View.OnClickListener onChangeClickListener;
    private View.OnClickListener onDeleteClickListener;

    public static StickyEditDialog newInstance() {
        StickyEditDialog dialog = new StickyEditDialog();
        // An empty argument bundle; the dialog reads no arguments.
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public void setOnEditClickListener(View.OnClickListener listener) {
        this.onEditClickListener = listener;
    }

    public void setOnChangeClickListener(View.OnClickListener listener) {
        this.onChangeClickListener = listener;
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        this.onDeleteClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogStickyEditBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_BottomSheet);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        // Each lambda reads the field at tap time, so a listener set after onCreateDialog is still
        // the one called.
        binding.tvEdit.setOnClickListener(v -> onOption(onEditClickListener, v));
        binding.tvChange.setOnClickListener(v -> onOption(onChangeClickListener, v));
        binding.tvDelete.setOnClickListener(v -> onOption(onDeleteClickListener, v));
        binding.tvCancel.setOnClickListener(v -> dismissAllowingStateLoss());
        return dialog;
    }

    /**
     * The listener runs before dismissal and receives the tapped option view.
     */
    private void onOption(View.OnClickListener listener, View view) {
        if (listener != null) {
            listener.onClick(view);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Nulled so the dismissed view is not kept; the option lambdas do not touch binding.
        binding = null;
        super.onDestroyView();
    }
}
