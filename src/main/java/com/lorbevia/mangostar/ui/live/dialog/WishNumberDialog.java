/*
 * Reads a WishConfig from the arguments in onCreate and lists its entries in a bottom sheet, each
 * row with a number and its reward. A tap posts the chosen entry on the default EventBus and
 * closes the sheet; no value goes back to the caller directly, so the number reaches only
 * subscribers of that event.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.WishConfig;
import com.lorbevia.mangostar.data.model.WishConfigBean;
import com.lorbevia.mangostar.databinding.DialogWishNumberBinding;
import com.lorbevia.mangostar.event.WishConfigEvent;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * The numbers a host can wish for one gift, each with its reward. The picked one is posted as a
 * "wish_event_number" WishConfigEvent, which the wish dialog shows.
 */
public class WishNumberDialog extends BaseDialog {

    private static final String KEY_CONFIG = "wish_config";

    private DialogWishNumberBinding binding;
    private WishConfig config;

    public static WishNumberDialog newInstance(WishConfig config) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_CONFIG, config);
        WishNumberDialog dialog = new WishNumberDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Null when no config was passed; the list then stays empty.
            config = getArguments().getParcelable(KEY_CONFIG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogWishNumberBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_BottomSheet);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        NumberAdapter adapter = new NumberAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter.bindToRecyclerView(binding.recyclerView);
        // The item is looked up at tap time by adapter position.
        adapter.setOnItemClickListener((a, view, position) -> onNumberClick(adapter.getItem(position)));
        if (config != null) {
            adapter.setNewData(config.getConfs());
        }
        binding.ivClose.setOnClickListener(v -> dismissAllowingStateLoss());
        return dialog;
    }

    private void onNumberClick(WishConfigBean bean) {
        // A tap that yields no entry posts nothing.
        if (bean != null) {
            EventBus.getDefault().post(new WishConfigEvent("wish_event_number", bean));
        }
        // Closes on every tap, whether or not an event was posted.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    /**
     * Rows of item_wish_number, one per config entry.
     */
    private static class NumberAdapter extends BaseQuickAdapter<WishConfigBean, BaseViewHolder> {

        NumberAdapter() {
            super(R.layout.item_wish_number);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, WishConfigBean item) {
            // The number as plain text, e.g. 99 shows "99".
            helper.setText(R.id.tv_number, String.valueOf(item.getNumber()));
            // Reward with a leading plus, e.g. 10 beans shows "+10"; Locale.ENGLISH keeps ASCII
            // digits whatever the device locale.
            helper.setText(R.id.tv_award, String.format(Locale.ENGLISH, "+%d", item.getAwardBeans()));
        }
    }
}
