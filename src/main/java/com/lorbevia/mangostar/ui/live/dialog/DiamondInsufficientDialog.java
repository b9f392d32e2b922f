/*
 * Shows a 300dp-wide dialog with recharge and cancel buttons that run caller-supplied click
 * listeners. The listeners are read only in onCreateDialog, so the setters must be called before
 * the dialog is shown; later calls do not reach an existing dialog. A listener that was never set
 * leaves its button with no handler.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.util.DensityUtils;

public class DiamondInsufficientDialog extends BaseDialog {

    @BindView(R.id.tv_recharge)
    AppCompatTextView mRechargeTv;
    @BindView(R.id.tv_cancel)
    AppCompatTextView mCancelTv;

    private View.OnClickListener rechargeListener;
    private View.OnClickListener cancelListener;
    private Unbinder unbinder;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_diamond_insufficient, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(getContext(), R.style.Dialog_Transparent);
        dialog.setContentView(view);
        // The 300dp width is converted to pixels, and the height wraps the content.
        dialog.getWindow().setLayout(DensityUtils.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        mRechargeTv.setOnClickListener(rechargeListener);
        mCancelTv.setOnClickListener(cancelListener);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateDialog.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Takes effect only if called before onCreateDialog runs.
     */
    public void setRechargeListener(View.OnClickListener listener) {
        rechargeListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }
}
