/*
 * Shows a centred dialog for opening one box, whose id comes from the newInstance arguments. It
 * cannot be cancelled, and a countdown closes it on its own. onCreate reads the id and creates the
 * handler and view model, and onCreateDialog builds the window, wires the box view and starts the
 * countdown with one message. CountdownHandler calls updateCountdown, which reposts itself every
 * second until the counter reaches zero. The open view sends the open request and closes the
 * dialog on success, while the close view asks for confirmation first.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.ui.widget.SuperMangoBoxView;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.util.WeakHandler;
import com.lorbevia.mangostar.vm.PropsViewModel;

/**
 * Open dialog for super mango.
 */
public class SuperMangoOpenDialog extends BaseDialog {
    @BindView(R.id.tv_layout_title)
    TextView mTitleTv;
    @BindView(R.id.tv_open)
    AppCompatTextView mOpenTv;

    private Unbinder unbinder;
    private Context context;
    private PropsViewModel propsViewModel;
    /**
     * Stays 0 when the dialog was created without arguments.
     */
    private long blindboxId;
    private CountdownHandler countdownHandler;
    /**
     * Seconds left. It is decremented after each tick, so the title shows 60 down to 1 before
     * closing.
     */
    private long countdownSeconds = 60;

    /**
     * Putting the id in the arguments lets it come back when the system re-creates the fragment.
     */
    public static SuperMangoOpenDialog newInstance(long blindboxId) {
        Bundle args = new Bundle();
        args.putLong("blindbox_id", blindboxId);
        SuperMangoOpenDialog fragment = new SuperMangoOpenDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles clicks on the open and close views.
     *
     * @param view The clicked view.
     */
    @OnClick({R.id.tv_open, R.id.iv_open_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_open:
                openBox();
                break;
            case R.id.iv_open_close:
                // The close view never dismisses directly; the confirm dialog's OK button does.
                showConfirmDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.dialog_super_mango_open, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.CenterDialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Swallow the back key so the dialog can only be closed from its own views.
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> (keyCode == KeyEvent.KEYCODE_BACK));
        Window window = dialog.getWindow();
        // Fixed width of 355 dp, with the height following the content.
        window.setLayout(DensityUtils.dpToPx(355), WindowManager.LayoutParams.WRAP_CONTENT);
        SuperMangoBoxView boxView = view.findViewById(R.id.view_open_box);
        // The index from the box view is ignored. Any report from it enables the open view.
        boxView.setOnOpenListener(this::enableOpenButton);
        // The first message goes out without delay, so the title shows the full count as soon as
        // the dialog is built.
        countdownHandler.sendEmptyMessage(0);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Removing pending messages stops updateCountdown from running against unbound views. The
        // handler is then nulled so it is not reused.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    private void initFields() {
        context = getContext();
        Bundle args = getArguments();
        if (args != null) {
            blindboxId = args.getLong("blindbox_id");
        }
        // The handler must exist here, because onCreateDialog sends its first message.
        countdownHandler = new CountdownHandler(this);
        propsViewModel = new ViewModelProvider(this).get(PropsViewModel.class);
    }

    private void enableOpenButton(int index) {
        mOpenTv.setEnabled(true);
    }

    private void openBox() {
        propsViewModel.openBlindbox(blindboxId).observe(this, this::onOpenResult);
    }

    /**
     * On failure the dialog stays open and shows the server message, so the user can tap open
     * again.
     */
    private void onOpenResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showLongToast(context, result.getMessage());
        }
    }

    private void showConfirmDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.live_open_box_close));
        dialog.setCancelClickListener((view) -> { dialog.dismissAllowingStateLoss(); });
        // OK closes this dialog. Cancel only closes the confirm dialog.
        dialog.setOkClickListener(this::onConfirmed);
        dialog.show(getChildFragmentManager(), "confirmDialog");
    }

    private void onConfirmed(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * Shows the remaining seconds once per second and closes the dialog when they run out.
     */
    private void updateCountdown() {
        // Trace from 60: the first tick shows 60, schedules the next in 1000 ms and leaves 59. The
        // tick that shows 1 leaves 0, and the tick one second later dismisses, about 60 seconds
        // after the start.
        if (countdownSeconds <= 0) {
            dismissAllowingStateLoss();
        } else {
            // The count is formatted into the tips string, then padded with one space on each
            // side.
            mTitleTv.setText(String.format(" %s ", String.format(getString(R.string.live_open_box_open_tips), countdownSeconds)));
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
            countdownSeconds--;
        }
    }

    /**
     * Forwards every message, whatever its what value, to updateCountdown on the dialog it was
     * given.
     */
    private static class CountdownHandler extends WeakHandler<SuperMangoOpenDialog> {
        public CountdownHandler(SuperMangoOpenDialog dialog) {
            super(dialog);
        }

        @Override
        protected void handleMessage(Message message, @NonNull SuperMangoOpenDialog dialog) {
            dialog.updateCountdown();
        }
    }
}
