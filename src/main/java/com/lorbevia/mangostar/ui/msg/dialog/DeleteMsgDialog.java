/*
 * Builds a full-width dialog pinned to the screen bottom from dialog_delete_msg and routes both
 * buttons through one click method, which picks the matching caller listener by view id. Listeners
 * are read at click time, so setting one after the dialog is shown still takes effect. The
 * ButterKnife binding made in onCreateDialog is released in onDestroyView.
 */
package com.lorbevia.mangostar.ui.msg.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.base.BaseDialog;

/**
 * Asks whether to delete a conversation. The caller supplies what confirm and cancel do; with no
 * listener set the button only closes the dialog.
 */
public class DeleteMsgDialog extends BaseDialog {

    /**
     * Receives the clicked view; once this listener is set, the dialog no longer dismisses itself
     * on confirm, so the listener must close it if it should close.
     */
    private View.OnClickListener onConfirmClickListener;
    private View.OnClickListener onCancelClickListener;
    private Unbinder unbinder;

    public void setOnConfirmClickListener(View.OnClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public void setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_delete_msg, null);
        // ButterKnife looks the views up in the inflated tree, so binding can happen before the
        // view is placed in the dialog.
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel})
    void onClick(View view) {
        // Any id other than tv_confirm takes the cancel listener; only the two bound ids reach
        // this method.
        View.OnClickListener listener = view.getId() == R.id.tv_confirm ? onConfirmClickListener : onCancelClickListener;
        if (listener != null) {
            listener.onClick(view);
        } else {
            // The state-loss variant keeps a tap after the host has saved its state from throwing.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null when no dialog view was ever created, and unbind is then skipped.
        if (unbinder != null) unbinder.unbind();
    }
}
