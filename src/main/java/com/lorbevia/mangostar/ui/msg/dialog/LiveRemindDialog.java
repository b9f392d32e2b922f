/*
 * Shows a top-anchored notice of a live broadcast with the broadcaster's avatar and text. It
 * closes on its own after a short countdown, or routes the user to the live room when they tap
 * go-live. newInstance stores the broadcast and a conversation id tid; onCreate reads them back,
 * gets a ChatViewModel and builds the countdown Handler. onCreateDialog fills the views and starts
 * the countdown. Each path that opens the room then marks conversation tid as read if tid is
 * positive.
 */
package com.lorbevia.mangostar.ui.msg.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.chat.ChatOfficalBrocasting;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.manager.ActivityManager;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.live.activity.LivePlayActivity2;
import com.lorbevia.mangostar.ui.live.activity.LivePushActivity2;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.util.DisplayUtils;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.ChatViewModel;

public class LiveRemindDialog extends BaseDialog {

    @BindView(R.id.iv_live_avatar)
	AppCompatImageView mAvatarIv;

    @BindView(R.id.tv_live_tips)
	AppCompatTextView mTipsTv;

    private Context context;

    private Unbinder unbinder;

    private ChatOfficalBrocasting brocasting;

    private long tid;

    private ChatViewModel chatViewModel;

    /**
     * Ticks left before auto-dismiss. The first tick runs at once, giving 5→4 at 0 s, down to 1→0
     * at 4 s, and the tick at about 5 s sees 0 and dismisses.
     */
    private int countdownSeconds = 5;

    private Handler handler;

    /**
     * Routes to the broadcast's URL, tagged as opened from a live notification.
     */
    private void openLiveRoom(FragmentActivity activity) {
        PageRouter.routeActivityUrlFrom(activity, brocasting.getMangoUrl(), LiveRouterFrom.entry_open_live_notification);
    }

    /**
     * OK path of the switch confirmation: close the confirm dialog, open the room, then mark the
     * conversation read.
     */
    private void onConfirmGoLive(ConfirmDialog dlg, FragmentActivity activity, View v) {
        dlg.dismissAllowingStateLoss();
        openLiveRoom(activity);
        notifyLiveEntered();
    }

    public static LiveRemindDialog newInstance(ChatOfficalBrocasting brocasting, long tid) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("live_remind", brocasting);
        bundle.putLong("tid",tid);

        LiveRemindDialog dialog = new LiveRemindDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Shown on the activity's fragment manager because this dialog was already dismissed in
     * onGoLive. Cancel only closes the confirm dialog, so nothing is opened and nothing is marked
     * read.
     */
    private void confirmSwitchLive(FragmentActivity activity) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setMessage(getString(R.string.confirm_switch_live));
        confirmDialog.setCancelClickListener(v -> confirmDialog.dismissAllowingStateLoss());
        confirmDialog.setOkClickListener(v -> onConfirmGoLive(confirmDialog, activity, v));
        confirmDialog.show(activity.getSupportFragmentManager(), "confirmDialog");
    }

    /**
     * A tid of 0, which getLong returns when the key is missing, skips the mark-as-read call.
     */
    private void notifyLiveEntered() {
        // 进入直播间后更新会话内容
        if (tid > 0)chatViewModel.asyncMarkAsRead(tid);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // 解析参数
        Bundle bundle = getArguments();
        if (null != bundle) {
            brocasting = bundle.getParcelable("live_remind");
            tid = bundle.getLong("tid");
        }

        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);

        // The no-argument Handler binds to the main looper because onCreate runs on the main
        // thread. Each tick reschedules itself 1000 ms later until the counter reaches zero.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (countdownSeconds <= 0) {
                    // Clears any pending tick so the chain stops before dismissing.
                    handler.removeMessages(0);
                    dismissAllowingStateLoss();
                    return;
                }
                countdownSeconds--;
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        };
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_live_remind, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(getContext(), R.style.DialogTheme2);
        dialog.setContentView(view);

        // 窗口设置
        Window window = dialog.getWindow();
        // The width is the screen width minus 30 dp, and the dialog sits at the top of the screen.
        window.setLayout(DisplayUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(30), WindowManager.LayoutParams.WRAP_CONTENT);// 宽高
        window.setGravity(Gravity.TOP);

        mTipsTv.setText(brocasting.getUsername() + " " + brocasting.getText());
        ImageLoadHelper.Companion.getInstance().loadAvatar(context, brocasting.getAvatar(), mAvatarIv);
        // Starts the countdown with an immediate first tick.
        handler.sendEmptyMessage(0);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
        // Drops the pending tick so no dismiss runs after the view is gone.
        if (handler != null) handler.removeMessages(0);
    }

    @OnClick(R.id.tv_go_live)
    void onGoLive(View view) {
        // Dismissing first closes the notice whichever branch follows.
        dismissAllowingStateLoss();
        Activity top = ActivityManager.getInstance().getTop();
        if (top instanceof LivePushActivity2) { // 主播不能打开直播间
            ToastUtils.showShortToast(context, R.string.broadcaster_cannot_open_live);
            return;
        }

        // A viewer already in a room must confirm the switch. The mark-as-read call then happens
        // only on OK, so this branch returns before notifyLiveEntered.
        if (top instanceof LivePlayActivity2) {
            confirmSwitchLive((FragmentActivity) top);
            return;
        }
        if (top instanceof FragmentActivity) {
            openLiveRoom((FragmentActivity) top);
        }
        notifyLiveEntered();
    }
}
