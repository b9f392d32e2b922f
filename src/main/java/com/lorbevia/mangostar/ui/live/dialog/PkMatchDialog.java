/*
 * Runs the bottom-sheet PK matching screen for one live room. It asks the view model for a match,
 * plays a looping match animation and counts down once a second in the tip until a result arrives.
 * Match and cancel replies come back as LiveData observed by this dialog. Invite reject, invite
 * accept and PK start arrive as PayloadEvents over EventBus. Both paths update the same views and
 * stop the same countdown. The dialog starts non-cancelable; no opponent, a failure, a reject or
 * an accept each make it cancelable.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper;
import com.lorbevia.mangostar.data.im.payload.pk.PkInvitation;
import com.lorbevia.mangostar.data.im.payload.pk.PkUser;
import com.lorbevia.mangostar.data.model.PkData;
import com.lorbevia.mangostar.data.model.RtcConfig;
import com.lorbevia.mangostar.event.PayloadEvent;
import com.lorbevia.mangostar.event.RtcConfigEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.vm.PkViewModel;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PkMatchDialog extends BaseDialog {
    @BindView(R.id.match_siv)
    SVGAImageView mMatchSiv;
    @BindView(R.id.empty_iv)
    AppCompatImageView mEmptyIv;
    @BindView(R.id.avatar_iv)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.match_tips_tv)
    AppCompatTextView mTipsTv;
    @BindView(R.id.cancel_tv)
    AppCompatTextView mCancelTv;
    @BindView(R.id.retry_tv)
    AppCompatTextView mRetryTv;

    private long liveId;
    private PkViewModel viewModel;
    private Context context;
    private Unbinder unbinder;
    private SVGAParser svgaLoader;
    private CountdownHandler handler;

    /**
     * Seconds left in the tip. startCountdown resets it to 90, and each tick shows the value and
     * then lowers it by one.
     */
    private int retryCountdown = 90;

    public static PkMatchDialog newInstance(long liveId) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        PkMatchDialog dialog = new PkMatchDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
    }

    /**
     * Drops the EventBus subscription and any queued tick together with the view bindings, so a
     * late event or tick doesn't reach the views that unbind sets to null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.dialog_pk_match, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.DialogBottomStyle);
        dialog.setContentView(view);
        // Starts locked, so the back key, outside taps and cancel() can't close the dialog while
        // matching runs.
        setDialogCancelable(dialog, false);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        startMatching();
        return dialog;
    }

    /**
     * Retry restarts the animation, the 90-second countdown and a fresh match request. Cancel
     * stops the countdown and sends a cancel request, and the dialog stays open until that reply
     * arrives.
     */
    @OnClick({R.id.retry_tv, R.id.cancel_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.retry_tv:
                playMatchAnimation();
                startCountdown();
                observePkMatch();
                break;
            case R.id.cancel_tv:
                observeCancelResult();
                break;
            default:
                break;
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so these view changes run on the UI thread.
     * Payload types not listed here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveMessageEvent(PayloadEvent event) {
        PayloadWrapper payload = event.getPayload();
        if (payload == null) {
            return;
        }
        switch (payload.getPayloadType()) {
            case LIVE_PK_INVITE_REJECT:
                setDialogCancelable(getDialog(), true);
                showInviteRejected();
                break;
            case LIVE_PK_INVITE_ACCEPT:
                setDialogCancelable(getDialog(), true);
                // Accept payloads are cast straight to PkInvitation; a payload of any other class
                // would throw ClassCastException here.
                PkInvitation invitation = (PkInvitation) payload.getPayload();
                showMatchedOpponent(invitation.getUser());
                break;
            case LIVE_PK_BEGIN:
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Runs in onCreate, before any view exists. getArguments() must not be null, so the dialog has
     * to be created through newInstance.
     */
    @SuppressLint("HandlerLeak")
    private void initFields() {
        EventBus.getDefault().register(this);
        context = getContext();
        liveId = getArguments().getLong("live_id");
        svgaLoader = new SVGAParser(context);
        viewModel = new ViewModelProvider(this).get(PkViewModel.class);
        handler = new CountdownHandler(this);
    }

    private void setDialogCancelable(Dialog dialog, boolean cancelable) {
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // Swallow the back key while the dialog must stay open
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return !cancelable;
            }
            return false;
        });
    }

    private void startMatching() {
        startCountdown();
        playMatchAnimation();
        observePkMatch();
    }

    /**
     * Resets the tip area to its counting state. Removing message 0 first keeps a retry from
     * running two tick chains at once. sendEmptyMessage fires the first tick right away, so 90
     * shows at once.
     */
    private void startCountdown() {
        mEmptyIv.setVisibility(View.GONE);
        mCancelTv.setVisibility(View.VISIBLE);
        mRetryTv.setVisibility(View.GONE);
        handler.removeMessages(0);
        retryCountdown = 90;
        handler.sendEmptyMessage(0);
    }

    /**
     * The completion can come after unbind has cleared the view, and the null check covers that
     * case. A decode error leaves the view as it was.
     */
    private void playMatchAnimation() {
        svgaLoader.decodeFromAssets("svga/pk_match.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                if (mMatchSiv != null) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    mMatchSiv.setVisibility(View.VISIBLE);
                    mMatchSiv.setImageDrawable(drawable);
                    mMatchSiv.startAnimation();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    private void observePkMatch() {
        viewModel.matchPk(liveId, 0L).observe(PkMatchDialog.this, matchResult -> handleMatchResult(matchResult));
    }

    private void observeCancelResult() {
        handler.removeMessages(0);
        viewModel.cancelMatch(liveId).observe(
                PkMatchDialog.this, cancelResult -> handleCancelResult(cancelResult));
    }

    /**
     * A successful reply without an opponent grade means nobody was matched: the dialog unlocks,
     * the animation pauses, the empty image shows and the countdown stops. With an opponent, it
     * posts an RtcConfigEvent carrying both sides' RTC configs and leaves the screen as it is. Any
     * failed reply unlocks the dialog and shows its message next to retry.
     */
    private void handleMatchResult(ApiResult<PkData> result) {
        if (result.isSuccess()) {
            PkData data = result.getData();
            if (data.getOpponentGrade() == null) {
                setDialogCancelable(getDialog(), true);
                mMatchSiv.pauseAnimation();
                mEmptyIv.setVisibility(View.VISIBLE);
                handler.removeMessages(0);
                mTipsTv.setText(R.string.empty_pk_match);
            } else {
                RtcConfig selfRtcConfig = data.getSrcRtcConfig();
                RtcConfig opponentRtcConfig = data.getDestRtcConfig();
                EventBus.getDefault().post(new RtcConfigEvent(false, selfRtcConfig, opponentRtcConfig));
            }
        } else {
            setDialogCancelable(getDialog(), true);
            showMatchFailure(result.getMessage());
        }
    }

    /**
     * INVISIBLE hides cancel and retry but keeps their space in the layout. The animation is
     * stopped and hidden, and the opponent's avatar loads into its own view.
     */
    private void showMatchedOpponent(PkUser opponent) {
        mCancelTv.setVisibility(View.INVISIBLE);
        mRetryTv.setVisibility(View.INVISIBLE);
        mEmptyIv.setVisibility(View.GONE);
        mMatchSiv.stopAnimation();
        mMatchSiv.setVisibility(View.GONE);
        handler.removeMessages(0);
        mTipsTv.setText(R.string.opponent_matched);
        mAvatarIv.setVisibility(View.VISIBLE);
        ImageLoadHelper.Companion.getInstance().loadAvatar(context, opponent.getAvatar(), mAvatarIv);
    }

    private void handleCancelResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissAllowingStateLoss();
        } else {
            setDialogCancelable(getDialog(), true);
            showMatchFailure(result.getMessage());
        }
    }

    /**
     * Leaves both retry and cancel visible, unlike showMatchFailure, which hides cancel.
     */
    private void showInviteRejected() {
        mRetryTv.setVisibility(View.VISIBLE);
        mCancelTv.setVisibility(View.VISIBLE);
        handler.removeMessages(0);
        mTipsTv.setText(R.string.pk_invite_rejected);
        mMatchSiv.pauseAnimation();
    }

    private void showMatchFailure(String errorMsg) {
        mCancelTv.setVisibility(View.GONE);
        mRetryTv.setVisibility(View.VISIBLE);
        handler.removeMessages(0);
        mTipsTv.setText(errorMsg);
        mMatchSiv.pauseAnimation();
    }

    /**
     * Runs once per handler message. The first tick shows 90 and stores 89. Each later tick shows
     * the value and lowers it, so the tick that shows 1 stores 0. The next tick, about 90 seconds
     * in, shows the empty-match state and schedules nothing more.
     */
    private void tickCountdown() {
        if (retryCountdown <= 0) {
            handler.removeMessages(0);
            mMatchSiv.setVisibility(View.GONE);
            mMatchSiv.stopAnimation();
            mEmptyIv.setVisibility(View.VISIBLE);
            mTipsTv.setText(R.string.empty_pk_match);
        } else {
            String tips = String.format(
                    getString(R.string.pk_match_retry_format), retryCountdown);
            mTipsTv.setText(tips);
            --retryCountdown;
            handler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    /**
     * Built in onCreate, so it runs ticks on the main thread. It holds the dialog through a
     * WeakReference, so a queued message doesn't keep the dialog reachable; if the dialog is gone,
     * the tick is dropped.
     */
    private static class CountdownHandler extends Handler {
        private final WeakReference<PkMatchDialog> dialogRef;

        CountdownHandler(PkMatchDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PkMatchDialog dialog = dialogRef.get();
            if (dialog != null) {
                dialog.tickCountdown();
            }
        }
    }
}
