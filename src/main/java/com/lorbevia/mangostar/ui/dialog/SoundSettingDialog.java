/*
 * Bottom-anchored dialog with one toggle bound to SoundSettingRepo's getLuckyTimes/setLuckyTimes
 * flag. onCreate captures the host activity. onCreateDialog inflates the binding with that
 * activity, builds a full-width ListenerDialog 240 dp high, and then wires the switch. The
 * switch's selected state is always the inverse of the stored flag.
 */
package com.lorbevia.mangostar.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.repository.SoundSettingRepo;
import com.lorbevia.mangostar.databinding.DialogSoundSettingBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.util.DensityUtils;

public class SoundSettingDialog extends BaseDialog {

    private DialogSoundSettingBinding binding;

    /**
     * Captured in onCreate, which runs before onCreateDialog, so the inflater and dialog below
     * have a context.
     */
    private FragmentActivity activity;

    private void bindActivity() {
        activity = getActivity();
    }


    private void setupSoundSwitch() {
        // Inverted: a stored true shows the switch unselected, a stored false shows it selected.
        boolean enabled = !SoundSettingRepo.getInstance().getLuckyTimes();
        binding.soundSwitch.setSelected(enabled);
        binding.soundSwitch.setOnClickListener(this::onSwitchClicked);
    }

    private void onSwitchClicked(View view) {
        // Writes the repo first, then flips the view, keeping selected equal to the negated flag;
        // e.g. selected becomes stored true and unselected.
        if (binding.soundSwitch.isSelected()) {
            SoundSettingRepo.getInstance().setLuckyTimes(true);
            binding.soundSwitch.setSelected(false);
        } else {
            SoundSettingRepo.getInstance().setLuckyTimes(false);
            binding.soundSwitch.setSelected(true);
        }
    }

    public static SoundSettingDialog newInstance() {
        Bundle args = new Bundle();
        SoundSettingDialog fragment = new SoundSettingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        DialogSoundSettingBinding binding = DialogSoundSettingBinding.inflate(LayoutInflater.from(activity), null, false);
        // Stored in the field before setupSoundSwitch, which reads binding.
        SoundSettingDialog.this.binding = binding;
        Dialog dialog = new ListenerDialog(activity, R.style.common_dialog_style);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // DensityUtils.dpToPx turns the 240 dp height into pixels; width fills the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(240));
        window.setGravity(Gravity.BOTTOM);
        // Must come after the binding field is set.
        setupSoundSwitch();

        return dialog;
    }
}
