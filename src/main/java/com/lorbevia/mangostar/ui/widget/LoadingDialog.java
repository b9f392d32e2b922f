/*
 * Builds its content in code: a spinner, a result glyph and a message stacked vertically, and
 * render picks which of spinner and glyph shows from state. showSuccess and showFailure only set
 * state and message and call render, which does nothing while the view is absent, so a result
 * given before onCreateView is drawn once the view is built. onDestroyView drops the views and
 * returns state to loading, and onCreateView then reloads the loading message from the arguments.
 * Wherever this class sets tap-outside cancelling, it uses isCancelable AND the stored flag.
 */
package com.lorbevia.mangostar.ui.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.util.DensityUtils;

/**
 * Centred loading box: a spinner with a message (from createArguments). showSuccess and
 * showFailure (or showError) replace the spinner with a tick or a cross and the result text; the
 * host dismisses the dialog afterwards. The same instance is shown again and again by its host;
 * each showing starts as loading.
 */
public class LoadingDialog extends BaseDialog {

    /**
     * Bundle key shared by createArguments and onCreateView.
     */
    private static final String ARG_MESSAGE = "loading_message";

    private static final int STATE_LOADING = 0;
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_FAILURE = 2;

    /**
     * Kept so onCreateDialog can apply it when the dialog is built after the setter has run.
     */
    private boolean cancelOnTouchOutside = true;

    private ProgressBar progressBar;
    private AppCompatTextView resultIcon;
    private AppCompatTextView messageText;

    /**
     * Starts as loading; the result setters write it whether or not the view exists yet.
     */
    private int state = STATE_LOADING;
    private String message;

    public static Bundle createArguments(String message) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        return args;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new ListenerDialog(requireContext(), R.style.dialog_tran_bg);
        // Both must allow it, so after setCancelable(false) a tap outside never closes the dialog.
        dialog.setCanceledOnTouchOutside(isCancelable() && cancelOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dpToPx(20);
        content.setPadding(padding, padding, padding, padding);
        content.setMinimumWidth(DensityUtils.dpToPx(120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtils.dpToPx(8));
        content.setBackground(background);

        int iconSize = DensityUtils.dpToPx(40);
        progressBar = new ProgressBar(requireContext());
        progressBar.setIndeterminate(true);
        content.addView(progressBar, new LinearLayout.LayoutParams(iconSize, iconSize));

        resultIcon = new AppCompatTextView(requireContext());
        resultIcon.setGravity(Gravity.CENTER);
        resultIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        content.addView(resultIcon, new LinearLayout.LayoutParams(iconSize, iconSize));

        messageText = new AppCompatTextView(requireContext());
        messageText.setTextColor(Color.WHITE);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = DensityUtils.dpToPx(10);
        content.addView(messageText, textParams);

        // A result set before the view existed (shown and answered in one go) is kept.
        if (state == STATE_LOADING) {
            // A missing or empty argument falls back to the loading string resource, so
            // createArguments("") shows the default text.
            Bundle args = getArguments();
            String loading = args != null ? args.getString(ARG_MESSAGE) : null;
            message = TextUtils.isEmpty(loading) ? getString(R.string.loading) : loading;
        }
        // Applies the state to the new views; on the loading path the spinner shows and the glyph
        // is hidden.
        render();
        return content;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the views nulled, render returns early until the next onCreateView.
        progressBar = null;
        resultIcon = null;
        messageText = null;
        // The next showing of this instance starts as loading again.
        state = STATE_LOADING;
    }

    private void render() {
        // Only messageText is checked, because all three views are set together in onCreateView
        // and cleared together in onDestroyView.
        if (messageText == null) {
            return;
        }
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        // Glyph text and colour change only for success and failure; in loading the glyph is
        // hidden, so stale text there does not matter.
        resultIcon.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
        if (state == STATE_SUCCESS) {
            resultIcon.setText("\u2713");
            resultIcon.setTextColor(0xFF4CAF50);
        } else if (state == STATE_FAILURE) {
            resultIcon.setText("\u2715");
            resultIcon.setTextColor(0xFFF44336);
        }
        messageText.setText(message);
        // A null or empty message hides the text line, so showSuccess(null) shows the tick alone.
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void showSuccess(String result) {
        state = STATE_SUCCESS;
        message = result;
        render();
    }

    public void showFailure(String result) {
        state = STATE_FAILURE;
        message = result;
        render();
    }

    /**
     * The same as showFailure.
     */
    public void showError(String result) {
        showFailure(result);
    }

    /**
     * Whether a tap outside closes the dialog; it can only when the dialog is cancelable too.
     */
    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Applies the change to a dialog that already exists; before onCreateDialog, only the
            // field is stored.
            dialog.setCanceledOnTouchOutside(isCancelable() && cancelOnTouchOutside);
        }
    }

    /**
     * The same as setCancelOnTouchOutside.
     */
    public void setCancelableOutside(boolean cancelableOutside) {
        setCancelOnTouchOutside(cancelableOutside);
    }

    /**
     * Back key and tap outside together.
     */
    public void setDialogCancelable(boolean cancelable) {
        // setCancelable runs first so the AND in setCancelOnTouchOutside sees the new value; in
        // the reverse order, setDialogCancelable(true) on a non-cancelable dialog would leave
        // tap-outside off.
        setCancelable(cancelable);
        setCancelOnTouchOutside(cancelable);
    }
}
