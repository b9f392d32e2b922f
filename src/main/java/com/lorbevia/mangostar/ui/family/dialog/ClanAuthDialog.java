/*
 * A bottom sheet that keeps one boolean, needAudit, in step with two check boxes and saves it only
 * when the user confirms. The starting value comes from the fragment arguments, and all four
 * clickable rows and boxes rewrite it through showChoice. Confirm runs two requests in order. It
 * first loads the current user's clan, then sends that clan's own name, head, announcement and
 * nameplate back with the chosen flag. The confirm button stays disabled from the tap until a
 * failure turns it back on or success dismisses the dialog.
 */
package com.lorbevia.mangostar.ui.family.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Family;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.databinding.DialogClanAuthBinding;
import com.lorbevia.mangostar.event.ItemStateEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.FamilyViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * The clan owner's choice of how users join: directly (first option) or after the owner approves
 * (second option). Confirming saves the clan with its current name, head and announcement and the
 * new approval flag through FamilyViewModel.editFamily, then posts a checked ItemStateEvent so the
 * clan page reloads.
 */
public class ClanAuthDialog extends BaseDialog {

    /**
     * Argument key that newInstance writes the starting choice under and onCreate reads it back
     * from.
     */
    private static final String KEY_NEED_AUDIT = "need_audit";

    private DialogClanAuthBinding binding;
    private FamilyViewModel viewModel;
    /**
     * True for the approval option. showChoice keeps it matching the check boxes, and
     * onFamilyLoaded reads it when saving.
     */
    private boolean needAudit;

    /**
     * The choice goes through the arguments bundle, which the fragment system restores when it
     * recreates the dialog.
     */
    public static ClanAuthDialog newInstance(boolean needAudit) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_NEED_AUDIT, needAudit);
        ClanAuthDialog dialog = new ClanAuthDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, needAudit keeps its default false, so the direct-join option starts
        // checked.
        if (getArguments() != null) {
            needAudit = getArguments().getBoolean(KEY_NEED_AUDIT);
        }
        // Scoped to this dialog, not to the activity that hosts it.
        viewModel = new ViewModelProvider(this).get(FamilyViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogClanAuthBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_BottomSheet);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        // Applies the starting choice before any click, so exactly one box is checked from the
        // start.
        showChoice(needAudit);
        // A row and its own check box both set the choice, so tapping a box directly can never
        // leave both boxes checked or both unchecked.
        binding.clPhone.setOnClickListener(v -> showChoice(false));
        binding.cb.setOnClickListener(v -> showChoice(false));
        binding.clCode.setOnClickListener(v -> showChoice(true));
        binding.cb2.setOnClickListener(v -> showChoice(true));
        binding.tvConfirm.setOnClickListener(this::onConfirmClick);
        return dialog;
    }

    private void showChoice(boolean audit) {
        needAudit = audit;
        binding.cb.setChecked(!audit);
        binding.cb2.setChecked(audit);
    }

    /**
     * With no signed-in user the tap does nothing, and the button stays enabled.
     */
    private void onConfirmClick(View view) {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        // Disabled before the requests start so repeated taps cannot start overlapping saves;
        // onSaveFailed turns it back on.
        binding.tvConfirm.setEnabled(false);
        // The clan is fetched first because editFamily needs every field, not just the approval
        // flag.
        viewModel.fetchFamilyInfo(user.getClanId()).observe(this, this::onFamilyLoaded);
    }

    private void onFamilyLoaded(ApiResult<Family> result) {
        Family family = result.getData();
        // A success that carries no data is handled like a failure and shows the server's message.
        if (!result.isSuccess() || family == null) {
            onSaveFailed(result.getMessage());
            return;
        }
        // The loaded values go back unchanged; only the approval flag comes from the dialog.
        viewModel.editFamily(family.getName(), family.getHead(), family.getAnnouncement(), needAudit, family.getNameplate())
                .observe(this, this::onSaved);
    }

    private void onSaved(ApiResult result) {
        if (result.isSuccess()) {
            // The event is posted before the dialog closes; the clan page reloads on it.
            EventBus.getDefault().post(new ItemStateEvent(true));
            // Allowing state loss lets the dismiss go through even when the reply arrives after
            // the host has saved its state.
            dismissAllowingStateLoss();
        } else {
            onSaveFailed(result.getMessage());
        }
    }

    private void onSaveFailed(String message) {
        // The view may already be gone when the reply arrives, since onDestroyView clears the
        // binding; the toast is shown either way.
        if (binding != null) {
            binding.tvConfirm.setEnabled(true);
        }
        ToastUtils.showShortToast(message);
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }
}
