/*
 * Shows a centred, fixed-size prompt with three rows. Each row's choice goes to an OnQuitListener
 * as exit, secondary or stay. Whether back presses and outside taps can cancel the prompt comes
 * from the arguments: onCreate reads it and onCreateDialog applies it to the dialog it builds.
 */
package com.lorbevia.mangostar.ui.audio.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.DialogQuitRoomBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.util.DensityUtils;

public class QuitRoomDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Stays true when there are no arguments; arguments that lack the key read as false.
     */
    private boolean cancelable = true;
    private OnQuitListener listener;
    private DialogQuitRoomBinding binding;

    public interface OnQuitListener {
        void onExitClicked();

        void onStayClicked();

        void onSecondaryClicked();
    }

    /**
     * The flag is kept in the arguments so it survives recreation. The listener is not kept there
     * and must be set again on a new instance.
     */
    public static QuitRoomDialog newInstance(boolean cancelable) {
        Bundle args = new Bundle();
        args.putBoolean("cancelable", cancelable);
        QuitRoomDialog fragment = new QuitRoomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            cancelable = arguments.getBoolean("cancelable");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogQuitRoomBinding.inflate(LayoutInflater.from(getActivity()),
                null, false);
        Dialog dialog = new ListenerDialog(getContext(), R.style.Dialog_Center);
        dialog.setContentView(binding.getRoot());
        // Back and outside-tap cancelling both follow this one flag. When it is false, the user
        // can close the prompt only through a row, and only if a listener is set.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.getWindow().setLayout(DensityUtils.dpToPx(300),
                DensityUtils.dpToPx(200));

        bindClickListeners();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            // Dropping the binding releases the inflated views once the view is destroyed.
            binding = null;
        }
    }

    private void bindClickListeners() {
        binding.thirdLayout.setOnClickListener(this);
        binding.secondLayout.setOnClickListener(this);
        binding.firstLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Mapping: the first row (leave) goes to onExitClicked, the second (play back) to
        // onSecondaryClicked, the third (minimize) to
        // onStayClicked. With no listener set, none of the rows dismiss.
        switch (view.getId()) {
            case R.id.first_layout:
                if (listener != null) {
                    // Each row asks for dismissal before calling back, so the listener runs with
                    // the dialog already closing.
                    dismissAllowingStateLoss();
                    listener.onExitClicked();
                }
                break;
            case R.id.second_layout:
                if (listener != null) {
                    dismissAllowingStateLoss();
                    listener.onSecondaryClicked();
                }
                break;
            case R.id.third_layout:
                if (listener != null) {
                    dismissAllowingStateLoss();
                    listener.onStayClicked();
                }
                break;
            default:
                break;
        }
    }

    public void setListener(OnQuitListener listener) {
        this.listener = listener;
    }
}
