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

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.DialogFamilyOptionsBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;

/**
 * Bottom menu of clan options; the tapped row's view goes to the option listener, which acts by
 * view id and dismisses the menu.
 * On the clan page the owner gets edit, join approval, transfer ownership (item_dismiss), remove
 * members (item_quit) and the rules; a member gets the rules and leaving the clan
 * (item_transfer); an admin also gets join approval. In manage mode (the member list) the owner
 * gets transfer ownership and remove members.
 * The properties are set before show and are not kept across recreation.
 */
public class FamilyOptionsDialog extends BaseDialog {

    private DialogFamilyOptionsBinding binding;

    private boolean owner;
    private boolean admin;
    private boolean manageMode;
    private View.OnClickListener onOptionClickListener;

    public static FamilyOptionsDialog newInstance() {
        FamilyOptionsDialog dialog = new FamilyOptionsDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isManageMode() {
        return manageMode;
    }

    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
    }

    public View.OnClickListener getOnOptionClickListener() {
        return onOptionClickListener;
    }

    public void setOnOptionClickListener(View.OnClickListener onOptionClickListener) {
        this.onOptionClickListener = onOptionClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogFamilyOptionsBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_BottomSheet);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        boolean clanPage = !manageMode;
        show(binding.itemEdit, clanPage && owner);
        show(binding.itemApprove, clanPage && (owner || admin));
        show(binding.itemDismiss, clanPage && owner);
        show(binding.itemQuit, clanPage && owner);
        show(binding.itemPost, clanPage);
        show(binding.itemTransfer, clanPage && !owner);
        show(binding.tvFamilyTransferOwner, manageMode && owner);
        show(binding.tvFamilyMemberDismiss, manageMode && owner);
        binding.tvCancel.setOnClickListener(v -> dismissAllowingStateLoss());
        return dialog;
    }

    private void show(View option, boolean visible) {
        option.setVisibility(visible ? View.VISIBLE : View.GONE);
        option.setOnClickListener(this::onOptionClick);
    }

    private void onOptionClick(View view) {
        if (onOptionClickListener != null) {
            onOptionClickListener.onClick(view);
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }
}
