/*
 * Bottom sheet offering block, report or cancel for one user id taken from the newInstance
 * arguments. Blocking is a chain of two server calls. checkBehavior asks whether the block may go
 * ahead. onBlackChecked then blocks at once, asks the user to confirm with the server's message,
 * or toasts the refusal. setBlacklist performs the block, and onBlackResult posts the event and
 * closes the dialog on success.
 */
package com.lorbevia.mangostar.ui.msg.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.event.AmountEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.live.dialog.ReportDialog;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.RelationViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * The more menu of a 1:1 chat: block the peer, report the peer, or cancel. Blocking is first
 * checked by the server (S_TIPS asks the user with the server's message), as on the profile page.
 */
public class ChatMoreDialog extends BaseDialog {

    /**
     * Read from the "uid" argument in onCreate. It stays 0 when the dialog is built without
     * newInstance.
     */
    private long uid;
    private RelationViewModel relationViewModel;
    /**
     * Set when onCreateDialog binds the view, and released in onDestroyView.
     */
    private Unbinder unbinder;

    public static ChatMoreDialog newInstance(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        ChatMoreDialog dialog = new ChatMoreDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getLong("uid");
        }
        // ViewModelProvider(this) scopes the view model to this dialog, so it is kept across
        // configuration changes and cleared when the dialog is destroyed.
        relationViewModel = new ViewModelProvider(this).get(RelationViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_chat_more, null);
        // Binding this inflated view is what attaches onClick to the three buttons. The window is
        // then made full width, wrap-content high and bottom-anchored.
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @OnClick({R.id.tv_black, R.id.tv_report, R.id.tv_cancel})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_black:
                AnalyticsManager.getInstance().trackEvent(UiEvent.NEWS_DETAIL_MORE_BLACK);
                // Observing with this dialog as owner means a reply arriving after the dialog is
                // destroyed is not delivered.
                relationViewModel.checkBehavior("black", uid).observe(this, this::onBlackChecked);
                break;
            case R.id.tv_report:
                // Shown from the parent, since this dialog closes at once.
                if (getParentFragment() != null) {
                    ReportDialog.newInstance(uid).show(getParentFragment().getChildFragmentManager(), "reportDialog");
                }
                dismissAllowingStateLoss();
                break;
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
        }
    }

    private void onBlackChecked(ApiResult result) {
        // Three outcomes: S_OK blocks without asking, S_TIPS asks first, and any other code only
        // shows the server message.
        if (result.getCode() == ResultCode.S_OK) {
            addBlack();
        } else if (result.getCode() == ResultCode.S_TIPS) {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
            confirmDialog.setMessage(result.getMessage());
            confirmDialog.setOkClickListener(v -> {
                confirmDialog.dismissAllowingStateLoss();
                addBlack();
            });
            confirmDialog.setCancelClickListener(v -> confirmDialog.dismissAllowingStateLoss());
            // As a child of this dialog, the confirmation is removed with it. Only the OK button
            // leads to addBlack.
            confirmDialog.show(getChildFragmentManager(), "black_confirm_dialog");
        } else {
            ToastUtils.showShortToast(getContext(), result.getMessage());
        }
    }

    private void addBlack() {
        // This second request is the one that actually blocks. Its result is observed against the
        // same lifecycle as the check.
        relationViewModel.setBlacklist(true, uid).observe(this, this::onBlackResult);
    }

    /**
     * The server message is shown either way. A block also ends the follow, so the same
     * follow=false event as an unfollow is posted.
     */
    private void onBlackResult(ApiResult result) {
        // Only a success closes the dialog. On failure it stays open and the toast below gives the
        // reason.
        if (result.isSuccess()) {
            EventBus.getDefault().post(new AmountEvent(false, uid));
            dismissAllowingStateLoss();
        }
        ToastUtils.showShortToast(getContext(), result.getMessage());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateDialog never ran.
        if (unbinder != null) unbinder.unbind();
    }
}
