/*
 * Brief notice dialog that shows one message and closes itself one second after its dialog is
 * built. The message travels through the fragment arguments from newInstance to onCreate.
 * onCreateDialog puts it into the layout and schedules the dismiss. onDestroy removes the pending
 * callback so it cannot fire on a destroyed fragment.
 */
package com.lorbevia.mangostar.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.DialogEnableBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;

public class EnableDialog extends BaseDialog {

    private String message;
    private DialogEnableBinding binding;
    private Context context;
    private final Handler handler = new Handler();

    public static EnableDialog newInstance(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("enable_message", message);
        EnableDialog dialog = new EnableDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept from onCreate and later used as the dialog's context in
        // onCreateDialog.
        context = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            message = bundle.getString("enable_message");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogEnableBinding.inflate(LayoutInflater.from(getActivity()), null, false);
        Dialog dialog = new ListenerDialog(context, R.style.Dialog_Tip);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        binding.textView.setText(message);
        // dismissAllowingStateLoss keeps the timed close, after 1000 ms, from throwing once the
        // host has saved its state.
        handler.postDelayed(this::dismissAllowingStateLoss, 1000);
        return dialog;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
