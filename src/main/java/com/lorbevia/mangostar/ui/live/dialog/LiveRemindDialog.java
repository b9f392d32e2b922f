/*
 * Bottom sheet with two optional buttons and a third always-wired button, each calling a click
 * listener supplied by the caller. The setters only store listeners and visibility flags;
 * onCreateDialog reads them while it builds the dialog, so they must be set before it is shown,
 * and later changes do not reach a dialog that already exists.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.DialogLiveRemindOptionBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;

public class LiveRemindDialog extends BaseDialog {

    /**
     * Captured in onCreate, because onCreateDialog inflates and builds the dialog with it.
     */
    private Context context;
    /**
     * Both option buttons are shown unless the caller turns them off.
     */
    private boolean firstOptionVisible = true;
    private boolean secondOptionVisible = true;
    private DialogLiveRemindOptionBinding binding;
    private View.OnClickListener optionClickListener;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;

    private void initContext() {
        context = getContext();
    }

    public static LiveRemindDialog newInstance() {
        return new LiveRemindDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContext();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogLiveRemindOptionBinding.inflate(LayoutInflater.from(context), null, false);
        Dialog dialog = new Dialog(context, R.style.Dialog_BottomSheet);
        dialog.setContentView(binding.getRoot());

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        // The first option button runs confirmClickListener, the second cancelClickListener and
        // optionButton optionClickListener; a listener left unset leaves that button without a
        // handler.
        binding.firstOptionButton.setVisibility(firstOptionVisible ? View.VISIBLE : View.GONE);
        binding.firstOptionButton.setOnClickListener(confirmClickListener);
        binding.secondOptionButton.setVisibility(secondOptionVisible ? View.VISIBLE : View.GONE);
        binding.secondOptionButton.setOnClickListener(cancelClickListener);
        binding.optionButton.setOnClickListener(optionClickListener);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Drops the binding before the view is torn down so it does not outlive the dialog's
        // views.
        binding = null;
        super.onDestroyView();
    }

    public void setOptionClickListener(View.OnClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void setFirstOptionVisible(boolean firstOptionVisible) {
        this.firstOptionVisible = firstOptionVisible;
    }

    public void setSecondOptionVisible(boolean secondOptionVisible) {
        this.secondOptionVisible = secondOptionVisible;
    }
}
