/*
 * A centred dialog showing the diamond amount a first recharge brings. The amount comes in the
 * arguments and is read in onCreate, before onCreateDialog formats it into the text. The close
 * icon dismisses the dialog. The recharge button dismisses it and then asks PageRouter to open the
 * recharge screen from the host activity.
 */
package com.lorbevia.mangostar.ui.home.dialog;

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
import com.lorbevia.mangostar.databinding.DialogFirstChargeRewardBinding;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;

import java.util.Locale;

/**
 * The first-recharge offer on the main screen: the diamonds a first recharge brings, and a button
 * that opens the recharge dialog.
 */
public class FirstChargeRewardDialog extends BaseDialog {

    private static final String KEY_AMOUNT = "first_charge_amount";

    private DialogFirstChargeRewardBinding binding;
    /**
     * Stays 0 when the dialog has no arguments.
     */
    private long amount;

    public static FirstChargeRewardDialog newInstance(long amount) {
        Bundle args = new Bundle();
        args.putLong(KEY_AMOUNT, amount);
        FirstChargeRewardDialog dialog = new FirstChargeRewardDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            amount = getArguments().getLong(KEY_AMOUNT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogFirstChargeRewardBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_Center);
        dialog.setContentView(binding.getRoot());
        // A touch outside does nothing, so the close icon and the recharge button are the
        // on-screen ways out.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        // Locale.ENGLISH keeps the number in ASCII digits, whatever the device language; the long
        // amount is the one format argument.
        binding.tvAmount.setText(String.format(Locale.ENGLISH, getString(R.string.first_charge_reward_format), amount));
        binding.ivClose.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.tvRecharge.setOnClickListener(this::onRechargeClick);
        return dialog;
    }

    private void onRechargeClick(View view) {
        // The dialog is dismissed before the recharge screen opens, so the two are never shown
        // together.
        dismissAllowingStateLoss();
        PageRouter.openRecharge(getActivity(), null);
    }

    @Override
    public void onDestroyView() {
        // Cleared so the views are not kept after the view is gone.
        binding = null;
        super.onDestroyView();
    }
}
