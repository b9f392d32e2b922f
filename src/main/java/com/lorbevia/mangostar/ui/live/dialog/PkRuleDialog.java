/*
 * Shows the PK rules in a cancelable dialog 320 dp wide whose height wraps its content. onCreate
 * captures the context that onCreateDialog later needs to inflate the layout and build the Dialog.
 * The view is bound with ButterKnife there, the close tap dismisses the dialog, and onDestroyView
 * releases the binding.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.util.DensityUtils;

public class PkRuleDialog extends BaseDialog {

    private Context context;
    private Unbinder unbinder;

    private void initContext() {
        context = getContext();
    }

    public static PkRuleDialog newInstance() {
        return new PkRuleDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContext();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the context stored in onCreate, so onCreate must have run first.
        View view = View.inflate(context, R.layout.dialog_pk_rule, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.BaseDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setLayout(DensityUtils.dpToPx(320), ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where onCreateDialog never ran and no binding was made.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.rule_close)
    public void onCloseClick(View view) {
        // Allowing state loss lets the close tap dismiss the dialog even after the host's state
        // has been saved.
        dismissAllowingStateLoss();
    }
}
