/*
 * Failure notice dialog that shows one message and closes itself two seconds after its dialog is
 * built. newInstance stores the message in the arguments, and onCreate reads it back.
 * onCreateDialog shows it and schedules dismissSelf. onDestroy cancels that schedule so it cannot
 * fire on a destroyed fragment.
 */
package com.lorbevia.mangostar.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.DialogFailureBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;

public class FailureDialog extends BaseDialog {

    private String message;
    private DialogFailureBinding binding;
    private final Handler handler = new Handler();

    private void dismissSelf() {
        // Allows state loss so the timed close does not throw after the host has saved its state.
        dismissAllowingStateLoss();
    }

    public static FailureDialog newInstance(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("failure_message", message);
        FailureDialog dialog = new FailureDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getString("failure_message");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogFailureBinding.inflate(LayoutInflater.from(getActivity()), null, false);
        Dialog dialog = new ListenerDialog(getActivity(), R.style.Dialog_Tip);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        // A null or empty message is shown as an empty string.
        binding.textView.setText(TextUtils.isEmpty(message) ? "" : message);
        // 两秒自动关闭
        handler.postDelayed(() -> {
            dismissSelf();
        }, 2 * 1000);
        return dialog;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
