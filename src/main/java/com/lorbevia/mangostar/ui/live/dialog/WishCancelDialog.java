/*
 * Builds a centred dialog from viewstub_wish_cancel, showing the wish in the first list and hiding
 * the second; the close icon and the keep button only dismiss. Confirm disables itself and calls
 * cancelWish with the wish's gid. On success a refresh event is posted and the same window's
 * content is replaced with the success layout; on failure the button is enabled again and the
 * message shown.
 */
package com.lorbevia.mangostar.ui.live.dialog;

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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Wish;
import com.lorbevia.mangostar.databinding.ViewstubWishCancelBinding;
import com.lorbevia.mangostar.databinding.ViewstubWishCancelSuccessBinding;
import com.lorbevia.mangostar.event.WishConfigEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.ui.live.adapter.WishRecordAdapter;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.WishListViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

/**
 * Asks the host to confirm ending a wish in progress before it is complete. Confirming cancels it
 * through WishListViewModel; the wish dialog is told to reload ("wish_event_refresh") and the
 * panel turns into the cancelled notice.
 */
public class WishCancelDialog extends BaseDialog {

    private static final String KEY_WISH = "wish";

    private WishListViewModel viewModel;
    private ViewstubWishCancelBinding binding;
    /**
     * Kept so showCancelled can replace the content of the window already on screen; cleared in
     * onDestroyView.
     */
    private Dialog dialog;
    private Wish wish;

    public static WishCancelDialog newInstance(Wish wish) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_WISH, wish);
        WishCancelDialog dialog = new WishCancelDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Null when the arguments carry no wish; confirm then only closes the dialog.
            wish = getArguments().getParcelable(KEY_WISH);
        }
        viewModel = new ViewModelProvider(this).get(WishListViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = ViewstubWishCancelBinding.bind(LayoutInflater.from(requireContext()).inflate(R.layout.viewstub_wish_cancel, null, false));
        dialog = new ListenerDialog(requireContext(), R.style.Dialog_Center);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        binding.titleText.setText(R.string.wish_cancel_title);
        binding.recyclerFirst.setLayoutManager(new LinearLayoutManager(requireContext()));
        WishRecordAdapter wishAdapter = new WishRecordAdapter();
        wishAdapter.bindToRecyclerView(binding.recyclerFirst);
        if (wish != null) {
            wishAdapter.setNewData(Collections.singletonList(wish));
        }
        // The layout has a second list that this screen does not use.
        binding.recyclerSecond.setVisibility(View.GONE);
        binding.imageView.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.textSecond.setText(R.string.wish_cancel_keep);
        binding.textSecond.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.textThird.setText(R.string.wish_cancel_confirm);
        binding.textThird.setOnClickListener(this::onConfirmClick);
        return dialog;
    }

    private void onConfirmClick(View view) {
        // With no wish there is nothing to cancel, so confirm only closes.
        if (wish == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Disabled until the result returns, so repeated taps send one request; a failure enables
        // it again.
        binding.textThird.setEnabled(false);
        viewModel.cancelWish(wish.getGid()).observe(this, this::onCancelled);
    }

    private void onCancelled(ApiResult result) {
        if (result.isSuccess()) {
            EventBus.getDefault().post(new WishConfigEvent("wish_event_refresh"));
            showCancelled();
        } else {
            // The view may be gone when the result arrives, in which case the binding is null.
            if (binding != null) {
                binding.textThird.setEnabled(true);
            }
            ToastUtils.showShortToast(result.getMessage());
        }
    }

    private void showCancelled() {
        // Null after onDestroyView, so a late success changes nothing on screen.
        if (dialog == null) {
            return;
        }
        ViewstubWishCancelSuccessBinding success = ViewstubWishCancelSuccessBinding.bind(
                LayoutInflater.from(requireContext()).inflate(R.layout.viewstub_wish_cancel_success, null, false));
        success.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        WishRecordAdapter wishAdapter = new WishRecordAdapter();
        wishAdapter.bindToRecyclerView(success.recyclerView);
        // wish is not null here, because the cancel request only runs when it is set.
        wishAdapter.setNewData(Collections.singletonList(wish));
        success.textView.setText(R.string.ok);
        success.textView.setOnClickListener(v -> dismissAllowingStateLoss());
        // Replaces the confirm content inside the same window instead of opening a new dialog.
        dialog.setContentView(success.getRoot());
    }

    @Override
    public void onDestroyView() {
        binding = null;
        dialog = null;
        super.onDestroyView();
    }
}
