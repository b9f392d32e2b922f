/*
 * Short-lived dialog that shows a message and an award text and closes itself two seconds after
 * its dialog is built. newInstance stores both strings in the fragment arguments, and onCreate
 * reads them back. onCreateDialog binds them into the layout and then schedules the automatic
 * dismiss. onDestroy drops the pending callback so it cannot run on a destroyed fragment.
 */
package com.lorbevia.mangostar.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.DialogComplateBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;

public class ComplateDialog extends BaseDialog {

    private DialogComplateBinding binding;
    private String messageText;
    private String awardText;
    /**
     * Holds the delayed dismiss; onCreateDialog posts to it and onDestroy clears it.
     */
    private final Handler handler = new Handler();

    public static ComplateDialog newInstance(String message,String award) {
        Bundle bundle = new Bundle();
        bundle.putString("complate_message", message);
        bundle.putString("complate_award", award);
        ComplateDialog dialog = new ComplateDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            messageText = bundle.getString("complate_message");
            awardText = bundle.getString("complate_award");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogComplateBinding.inflate(LayoutInflater.from(getActivity()), null, false);
        Dialog dialog = new ListenerDialog(getActivity(), R.style.Dialog_Tip);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        // The message goes into tvSubmit and the award into tvCancel. A missing argument leaves
        // the text null, which shows as empty.
        binding.tvSubmit.setText(messageText);
        binding.tvCancel.setText(awardText);
        // 两秒自动关闭
        handler.postDelayed(() -> {
            dismissSelf();
        }, 2 * 1000);
        return dialog;
    }

    private void dismissSelf() {
        // Uses the state-loss variant so the timed dismiss does not throw if the host has already
        // saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
