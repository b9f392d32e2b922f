/*
 * Shows a centred, fixed-size dialog with a room's scrollable notice text, fetched by room ID.
 * onCreate reads the ID from the arguments and creates the view model. onCreateDialog inflates the
 * layout, sizes the window to 320 by 280 dp, wires the close button and starts the load. The
 * LiveData result of that load fills the text view.
 */
package com.lorbevia.mangostar.ui.audio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.RoomInfo;
import com.lorbevia.mangostar.databinding.DialogGuestRoomNoticeBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.vm.AudioViewModel;

public class GuestRoomNoticeDialog extends BaseDialog {

    private Context context;
    private long roomId = 0L;
    private AudioViewModel audioViewModel;
    private DialogGuestRoomNoticeBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments or no key the ID stays 0, and the load is still sent with that
            // value.
            roomId = bundle.getLong("room_info_data", 0L);
        }
        audioViewModel = new ViewModelProvider(this).get(AudioViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogGuestRoomNoticeBinding.inflate(LayoutInflater.from(context), null, false);
        Dialog dialog = new ListenerDialog(context, R.style.Dialog_Tip);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);

        binding.closeButton.setOnClickListener(this::onCloseClick);
        // Lets a long notice scroll inside the fixed-height window instead of being cut off.
        binding.noticeText.setMovementMethod(ScrollingMovementMethod.getInstance());

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(DensityUtils.dpToPx(320), DensityUtils.dpToPx(280));

        loadNotice();

        return dialog;
    }

    private void loadNotice() {
        audioViewModel.loadRoomInfo(roomId).observe(this, this::onNoticeLoaded);
    }

    private void onNoticeLoaded(ApiResult<RoomInfo> result) {
        // A failed request or a null payload leaves the text as inflated, and no error is shown.
        if (result.isSuccess()) {
            RoomInfo info = result.getData();
            if (info != null) {
                binding.noticeText.setText(info.getNotify());
            }
        }
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }
}
