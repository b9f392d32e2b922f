/*
 * Shows a short message as a centred dialog that closes itself. newInstance stores the text under
 * "toast_message", onCreate reads it back along with the activity, and onCreateDialog builds a
 * wrap-content dialog with the text and schedules a dismiss 3000 ms later. onDestroy removes that
 * pending dismiss.
 */
package com.lorbevia.mangostar.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.DialogToastBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;

public class ToastDialog extends BaseDialog {
    private String message;
    private Context activity;
    /**
     * A Handler built with no arguments uses the looper of the thread that constructs this dialog.
     */
    private final Handler handler = new Handler();
    /**
     * A single stored Runnable, so the removeCallbacks in onDestroy matches the one that was
     * posted.
     */
    private final Runnable dismissTask = this::dismissAllowingStateLoss;

    public static ToastDialog newInstance(String msg) {
        Bundle args = new Bundle();
        args.putString("toast_message", msg);
        ToastDialog dialog = new ToastDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            // If the key is missing, message stays null and the TextView shows empty text.
            message = args.getString("toast_message");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        DialogToastBinding binding = DialogToastBinding.inflate(LayoutInflater.from(activity), null, false);

        Dialog dialog = new ListenerDialog(activity, R.style.dialog_tran_bg);
        dialog.setContentView(binding.getRoot());
        // A tap outside can close the dialog before the 3 seconds are up; onDestroy still removes
        // the pending task.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.tvMessage.setText(message);
        // dismissAllowingStateLoss still works if the host's state has already been saved when the
        // 3 seconds run out.
        handler.postDelayed(dismissTask, 3000);
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Runs before the superclass teardown, so a dismiss still pending at that point never runs
        // on this destroyed dialog.
        handler.removeCallbacks(dismissTask);
        super.onDestroy();
    }
}
