/*
 * Dialog that shows APK download progress and a tip for the current stage. newInstance stores
 * whether the update is forced, onCreate reads it back, and onCreateDialog builds a 300dp-wide
 * window from the dialog layout and binds its three views through ButterKnife. A forced dialog
 * cannot be dismissed by the user. Callers push updates with setProgress and the showTip methods.
 * onDestroyView unbinds, which sets the three view fields back to null.
 */
package com.lorbevia.mangostar.ui.version;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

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

public class ApkDownloadDialog extends BaseDialog {

    /**
     * True when the update is forced. It stays false if no arguments were set.
     */
    private boolean force;
    @BindView(R.id.progress_pbr)
    ProgressBar mProgressPbr;

    @BindView(R.id.progress_tv)
    AppCompatTextView mProgressTv;

    @BindView(R.id.apk_download_dialog_tips_tv)
    AppCompatTextView mTipsTv;

    private Unbinder unbinder;

    public static ApkDownloadDialog newInstance(boolean forceUpdate) {
        Bundle args = new Bundle();
        args.putBoolean("force", forceUpdate);
        ApkDownloadDialog fragment = new ApkDownloadDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            force = args.getBoolean("force");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_apk_download, null);
        unbinder = ButterKnife.bind(this, view);
        ListenerDialog dialog = new ListenerDialog(getContext(), R.style.full_screen_dialog);
        dialog.setContentView(view);
        // When forced, neither a cancel request nor a touch outside the window closes the dialog.
        dialog.setCancelable(!force);
        dialog.setCanceledOnTouchOutside(!force);
        if (force) {
            // The key listener also consumes the back key by returning true for it; other keys
            // return false and pass on.
            dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
        Window window = dialog.getWindow();
        // Width is fixed at 300dp and height follows the content.
        window.setLayout(DensityUtils.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void showTipOne() {
        mTipsTv.setText(R.string.update_download_progress1);
    }

    public void showTipTwo() {
        mTipsTv.setText(R.string.update_download_progress2);
    }

    public void showTipFour() {
        mTipsTv.setText(R.string.update_download_progress4);
    }

    public void showTipThree() {
        mTipsTv.setText(R.string.update_download_progress3);
    }

    /**
     * Writes the value as text, so 42 becomes '42%', and sets the bar to the same value. The null
     * checks make the call do nothing once the views are unbound.
     */
    public void setProgress(int progress) {
        if (mProgressTv != null) {
            mProgressTv.setText(progress + "%");
        }
        if (mProgressPbr != null) {
            mProgressPbr.setProgress(progress);
        }
    }
}
