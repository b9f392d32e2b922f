/*
 * Reusable confirm dialog fragment with an optional title, a scrollable message and OK and cancel
 * buttons. Callers create it with newInstance, set texts, visibility flags and click listeners
 * through the setters, then show it. onCreateDialog reads those fields once, so setters called
 * after the dialog is built do not change it. Only the cancelable flag travels in the arguments
 * bundle. ButterKnife binds the four text views when the dialog is built, and onDestroyView
 * unbinds them.
 */
package com.lorbevia.mangostar.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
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
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.util.DensityUtils;

/**
 * Function: 通用的确认对话框
 */
public class ConfirmDialog extends BaseDialog {
    @BindView(R.id.confirm_dialog_title_tv)
    AppCompatTextView mTitleTv;
    @BindView(R.id.msg_tv)
    AppCompatTextView mMsgTv;
    @BindView(R.id.ok_tv)
    AppCompatTextView mOKTv;
    @BindView(R.id.confirm_dialog_cancel_tv)
    AppCompatTextView mCancelTv;

    private String titleText;    // 标题
    private String message;        // 消息
    private String okText;        // 确定键文本
    private String cancelText;    // 取消键文本
    private boolean titleVisible;// 标题显示状态
    private boolean okVisible;    // 确定按钮显示状态
    private boolean cancelVisible;    // 取消按键显示状态
    private boolean cancelable;    // 是否可取消
    private View.OnClickListener okClickListener;
    private View.OnClickListener cancelClickListener;
    private Unbinder unbinder;

    /**
     * Defaults are cancelable, both buttons shown and the title hidden.
     */
    public ConfirmDialog() {
        cancelable = true;
        okVisible = true;
        cancelVisible = true;
        titleVisible = false;
    }

    public static ConfirmDialog newInstance(boolean cancelable) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cancelable", cancelable);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Overrides the constructor default. newInstance(false) yields a dialog that neither
            // back nor an outside touch can close.
            cancelable = bundle.getBoolean("cancelable");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.dialog_confirm, null);
        unbinder = ButterKnife.bind(this, rootView);
        Dialog dialog = new ListenerDialog(getContext(), R.style.Dialog_Center);
        dialog.setContentView(rootView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // The key listener returns true for back, consuming it as an extra guard alongside
        // setCancelable(false).
        if (!cancelable) {
            dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        // Fixed width of 300 dp converted to pixels; the height follows the content.
        dialog.getWindow().setLayout(DensityUtils.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Null or empty texts fall back to the localized OK and cancel strings, and the fallback
        // is written back into the fields.
        if (TextUtils.isEmpty(okText)) {
            okText = getString(R.string.ok);
        }
        if (TextUtils.isEmpty(cancelText)) {
            cancelText = getString(R.string.cancel);
        }

        // Lets a long message scroll inside its text view instead of growing past the dialog.
        mMsgTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        mMsgTv.setText(message);
        mOKTv.setText(okText);
        mCancelTv.setText(cancelText);
        mTitleTv.setText(titleText);

        // Listeners are passed straight through, and the dialog never dismisses itself on a button
        // tap, so the listener has to do that. A null listener leaves the button doing nothing.
        mOKTv.setOnClickListener(okClickListener);
        mOKTv.setVisibility(okVisible ? View.VISIBLE : View.GONE);
        mCancelTv.setOnClickListener(cancelClickListener);
        mCancelTv.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        mTitleTv.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because unbinder is set only once onCreateDialog has run.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setOkVisible(boolean okVisible) {
        this.okVisible = okVisible;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }
}
