package com.lorbevia.mangostar.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.util.DensityUtils;

/**
 * Bottom menu for picking a photo: take a photo, choose from the album, remove the photo, cancel.
 * The rows are added to the root of dialog_choose_photo. The camera row shows only with a
 * take-photo listener; the remove row only while showRemove is on, a photo listener is set and
 * the album row has its own album listener.
 * A row's listener decides whether the dialog closes; cancel closes it when no listener is set.
 */
public class ChoosePhotoDialog extends BaseDialog {

    private boolean showRemove = true;
    private View.OnClickListener takePhotoListener;
    private View.OnClickListener albumListener;
    private View.OnClickListener photoClickListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener cancelClickListener;

    public static ChoosePhotoDialog newInstance() {
        return new ChoosePhotoDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LinearLayoutCompat rootView = (LinearLayoutCompat) LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_choose_photo, null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_BottomSheet);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        if (takePhotoListener != null) {
            addRow(rootView, R.string.pick_from_camera, takePhotoListener);
        }
        // The album row answers to either name of its listener.
        addRow(rootView, R.string.pick_from_album, albumListener != null ? albumListener : photoClickListener);
        if (showRemove && albumListener != null && photoClickListener != null) {
            addRow(rootView, R.string.remove_photo, photoClickListener);
        }
        View.OnClickListener cancel = cancelClickListener != null ? cancelClickListener : cancelListener;
        addRow(rootView, R.string.cancel, cancel != null ? cancel : v -> dismissAllowingStateLoss());
        return dialog;
    }

    private void addRow(LinearLayoutCompat rootView, @StringRes int textRes, @Nullable View.OnClickListener listener) {
        AppCompatTextView row = new AppCompatTextView(rootView.getContext());
        row.setText(textRes);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setMinHeight(DensityUtils.dpToPx(50));
        row.setOnClickListener(listener);
        rootView.addView(row, new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setShowRemove(boolean showRemove) {
        this.showRemove = showRemove;
    }

    public void setTakePhotoListener(View.OnClickListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    public void setAlbumListener(View.OnClickListener albumListener) {
        this.albumListener = albumListener;
    }

    public void setPhotoClickListener(View.OnClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }
}
