/*
 * Asks the user to install an update. newInstance packs the VersionInfo as a Parcelable, and
 * onCreate unpacks it. onCreateDialog builds a dialog 300 dp wide with scrollable tips and wires
 * the three buttons; for a forced update it hides cancel and close and blocks outside taps and the
 * back key. Update checks the needed permissions: if they are held it calls the listener directly,
 * and otherwise it requests them with code 100, and onRequestPermissionsResult calls the listener
 * once all are granted.
 */
package com.lorbevia.mangostar.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.VersionInfo;
import com.lorbevia.mangostar.databinding.DialogVersionBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.PermissionUtils;

public class VersionDialog extends BaseDialog {
    private VersionInfo versionInfo;
    private DialogVersionBinding binding;
    private OnUpdateListener updateListener;
    private OnCancelListener cancelListener;
    private Context context;

    public static VersionDialog newInstance(VersionInfo versionInfo) {
        Bundle args = new Bundle();
        args.putParcelable("version_info", versionInfo);
        VersionDialog fragment = new VersionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        Bundle arguments = getArguments();
        if (arguments != null) {
            versionInfo = arguments.getParcelable("version_info");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogVersionBinding.inflate(LayoutInflater.from(context));
        Dialog dialog = new Dialog(context, R.style.dialog_bg);
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        // 300 dp is converted to pixels for the width, and the height wraps the content.
        window.setLayout(DensityUtils.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets long update notes scroll inside tvContent instead of growing the dialog.
        binding.tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // set listeners
        binding.tvCancel.setOnClickListener(v -> onNegativeClick(v));
        binding.tvUpdate.setOnClickListener(v -> onUpdateClick(v));
        binding.ivClose.setOnClickListener(v -> onCloseClick(v));
        // setup UI
        if (versionInfo != null) {
            // Null tips show as an empty string.
            binding.tvContent.setText(versionInfo.getUpdateTips() == null ? "" : versionInfo.getUpdateTips());
            if (versionInfo.isForce()) {
                binding.tvCancel.setVisibility(View.GONE);
                binding.ivClose.setVisibility(View.GONE);
                // Blocking a forced dialog takes all three steps: the fragment is not cancelable,
                // outside taps are ignored, and the key listener below consumes BACK.
                this.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // Returns true only for KEYCODE_BACK, on both key down and key up, so back is
                // swallowed and any other key is passed on.
                dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            } else {
                binding.tvCancel.setVisibility(View.VISIBLE);
                binding.ivClose.setVisibility(View.VISIBLE);
                this.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
            }
        }
        return dialog;
    }

    private void requestUpdate() {
        String[] permissions = PermissionUtils.getUpdatePermissions();
        if (PermissionUtils.hasPermissions(context, permissions)) {
            if (updateListener != null) {
                updateListener.onUpdate();
            }
        } else {
            // Code 100 is matched in onRequestPermissionsResult, which finishes the update once
            // the permissions are granted.
            PermissionUtils.requestPermissions(this, permissions, 100);
        }
    }

    private void onUpdateClick(View v) {
        requestUpdate();
    }

    private void onCloseClick(View v) {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        // Close always dismisses after calling the cancel listener, even when none is set.
        dismissAllowingStateLoss();
    }

    private void onNegativeClick(View v) {
        // With a cancel listener set, this button only calls it and does not dismiss the dialog;
        // without one it just dismisses.
        if (cancelListener == null) {
            dismissAllowingStateLoss();
        } else {
            cancelListener.onCancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If any permission is denied nothing happens, and the dialog stays open for another try.
        if (requestCode == 100 && PermissionUtils.isAllGranted(grantResults)) {
            if (updateListener != null) {
                updateListener.onUpdate();
            }
        }
    }

    public interface OnUpdateListener {
        void onUpdate();
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        updateListener = listener;
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
