/*
 * Shows a small cancelable alert dialog whose OK button closes it. The layout is inflated and
 * bound with ButterKnife in onCreateDialog, and the binding is released in onDestroyView.
 */
package com.lorbevia.mangostar.ui.me.store;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.util.DensityUtils;

public class StoreAlertDialog extends BaseDialog {

    private Unbinder unbinder;

    public static StoreAlertDialog newInstance() {
        return new StoreAlertDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.dialog_store_alert, null);
        // Binding wires the tv_ok view to onOkClick; the returned unbinder must be released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(getContext(), R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The width is a fixed 320dp converted to pixels for the device density, and the height
        // follows the content.
        dialog.getWindow().setLayout(DensityUtils.dpToPx(320), WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is still null if the view was destroyed before onCreateDialog ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.tv_ok)
    void onOkClick(View view) {
        // Allowing state loss keeps the dismiss from failing if the host has already saved its
        // state.
        dismissAllowingStateLoss();
    }
}
