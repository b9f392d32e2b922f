/*
 * Connects ReportDialog to its layout. It fills the submit button and reason list fields, sends
 * clicks on submit and cancel to the dialog's OnClick, and forwards remark text changes to
 * OnRemarksTextChanged. unbind removes each listener and clears the fields, and it may be called
 * only once.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class ReportDialog_ViewBinding implements Unbinder {
    private ReportDialog target;

    private View submitView;
    private View cancelView;
    private View remarkView;
    /**
     * Kept so unbind can remove the same watcher instance that was added.
     */
    private TextWatcher remarkTextWatcher;

    @UiThread
    public ReportDialog_ViewBinding(final ReportDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mSubmitTv' and method 'OnClick'");
        target.mSubmitTv = Utils.castView(view, R.id.tv_submit, "field 'mSubmitTv'", AppCompatTextView.class);
        submitView = view;
        // Debouncing drops clicks that follow too closely, so a quick double tap on submit reports
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.mReasonRv = Utils.findRequiredViewAsType(source, R.id.rv_report, "field 'mReasonRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'OnClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // The remark view is looked up as a plain View and cast to TextView when the watcher is
        // attached, so this id must belong to a TextView or a subclass.
        view = Utils.findRequiredView(source, R.id.et_remark, "method 'OnRemarksTextChanged'");
        remarkView = view;
        remarkTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the during-change callback is forwarded; the before and after callbacks do
                // nothing.
                target.OnRemarksTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(remarkTextWatcher);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the rest, so a second unbind call hits the exception above.
        this.target = null;

        target.mSubmitTv = null;
        target.mReasonRv = null;

        submitView.setOnClickListener(null);
        submitView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        ((TextView) remarkView).removeTextChangedListener(remarkTextWatcher);
        remarkTextWatcher = null;
        remarkView = null;
    }
}
