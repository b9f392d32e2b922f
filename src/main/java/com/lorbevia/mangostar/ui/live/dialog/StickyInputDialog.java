/*
 * Keeps the starting text both in the inputText field and in the arguments bundle, so a recreated
 * fragment can read it back in onCreate; onCreateDialog then puts it in the field with the cursor
 * at the end. The confirm button trims the typed text and passes it to the listener, and nothing
 * in this class dismisses the dialog after a confirm.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.DialogStickyInputBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;

/**
 * Text entry for a sticky note, starting from the sticky's current text. Confirm hands the text
 * to the confirm listener, which decides whether to save it and close the dialog.
 */
public class StickyInputDialog extends BaseDialog {

    public interface OnConfirmListener {
        void onConfirm(String text);
    }

    /**
     * Arguments key for the starting text; onCreate reads it only when inputText is still null.
     */
    private static final String KEY_TEXT = "sticky_text";

    private DialogStickyInputBinding binding;
    private OnConfirmListener onConfirmListener;
    private String inputText;

    /**
     * Starts with an empty arguments bundle, so setInputText can always store the text in it.
     */
    public static StickyInputDialog newInstance() {
        StickyInputDialog dialog = new StickyInputDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * The text the field starts with; kept in the arguments.
     */
    public void setInputText(String text) {
        this.inputText = text;
        // Also stored in the arguments, so the text outlives the fragment being recreated, when
        // the inputText field is lost.
        if (getArguments() != null) {
            getArguments().putString(KEY_TEXT, text);
        }
        // If the view already exists, the field is updated at once; before onCreateDialog the
        // binding is null and the field is filled there instead.
        if (binding != null) {
            binding.etInput.setText(text);
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value set through setInputText before onCreate wins over the arguments; only a
        // recreated instance, whose field starts null, reads the key.
        if (inputText == null && getArguments() != null) {
            inputText = getArguments().getString(KEY_TEXT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogStickyInputBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_Input);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // Shows the keyboard on open and resizes the window, so the bottom-anchored panel sits
            // above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (inputText != null) {
            binding.etInput.setText(inputText);
            // Puts the cursor after the last character, e.g. at position 5 for "hello".
            binding.etInput.setSelection(binding.etInput.length());
        }
        binding.etInput.requestFocus();
        binding.tvConfirm.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                CharSequence text = binding.etInput.getText();
                // A null text becomes an empty string; otherwise surrounding spaces are trimmed,
                // so "  hi " arrives as "hi". With no listener set, the tap does nothing.
                onConfirmListener.onConfirm(text == null ? "" : text.toString().trim());
            }
        });
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Once the view is gone, setInputText finds a null binding and only stores the text.
        binding = null;
        super.onDestroyView();
    }
}
