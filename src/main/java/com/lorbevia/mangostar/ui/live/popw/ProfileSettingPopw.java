/*
 * Shows a popup of moderation actions for one user in a live room: make admin, forbid, kick, and
 * block or unblock. The constructor flags decide which options are visible and the first block
 * label. roomId and userId come from setters and stay 0 until those are called. Each action calls
 * a view model scoped to the host activity and observes the result once through observeOnce. On
 * success the popup is dismissed; on failure the server message is toasted. Blocking first runs a
 * behaviour check, which either toggles at once or asks for confirmation through a ConfirmDialog.
 */
package com.lorbevia.mangostar.ui.live.popw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.event.AmountEvent;
import com.lorbevia.mangostar.event.FlaggedEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.LiveUserViewModel;
import com.lorbevia.mangostar.vm.RelationViewModel;

import org.greenrobot.eventbus.EventBus;

public class ProfileSettingPopw extends PopupWindow {
    private FragmentActivity activity;
    private long roomId;
    private long userId;
    private final boolean isAdmin;
    private final boolean canKick;
    private final boolean canForbid;
    private boolean isBlack;
    private LiveUserViewModel liveUserViewModel;
    private RelationViewModel relationViewModel;

    @BindView(R.id.admin)
    AppCompatTextView mAdminTv;
    @BindView(R.id.forbid)
    AppCompatTextView mForbidTv;
    @BindView(R.id.kick)
    AppCompatTextView mKickTv;
    @BindView(R.id.black)
    AppCompatTextView mBlackTv;

    /**
     * The context must be a FragmentActivity, because initView casts it for the view models and
     * the fragment manager.
     */
    public ProfileSettingPopw(Context context, boolean isAdmin, boolean canKick, boolean canForbid, boolean isBlack) {
        super(context);
        this.isAdmin = isAdmin;
        this.canKick = canKick;
        this.canForbid = canForbid;
        this.isBlack = isBlack;
        initView(context);
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popw_profile_setting, null);
        setContentView(contentView);
        // ButterKnife fills the BindView fields and wires the OnClick handler, so this must come
        // after setContentView and before refreshViews reads the fields.
        ButterKnife.bind(this, contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.Animation_Popup);

        initViewModels((FragmentActivity) context);
        refreshViews();
    }

    private void initViewModels(FragmentActivity context) {
        this.activity = context;
        // Because the activity is the owner, these view model instances are shared with anything
        // else in the same activity.
        liveUserViewModel = new ViewModelProvider(activity).get(LiveUserViewModel.class);
        relationViewModel = new ViewModelProvider(activity).get(RelationViewModel.class);
    }

    private void refreshViews() {
        mAdminTv.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        mForbidTv.setVisibility(canForbid ? View.VISIBLE : View.GONE);
        mKickTv.setVisibility(canKick ? View.VISIBLE : View.GONE);
        // The label offers the opposite action: "unblock" while the user is blocked.
        mBlackTv.setText(isBlack ? activity.getString(R.string.unblock) : activity.getString(R.string.block));
    }

    @OnClick({R.id.admin, R.id.black, R.id.forbid, R.id.kick})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.admin:
                setAdmin();
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PROFILE_MANAGE_OPTION_SET_ADMIN);
                break;
            case R.id.black:
                blackUser();
                break;
            case R.id.forbid:
                forbidUser();
                break;
            case R.id.kick:
                kickUser();
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PROFILE_MANAGE_OPTION_KICK);
                break;
        }
    }

    private void blackUser() {
        // Observed with the activity as owner, since a PopupWindow has no lifecycle of its own.
        // The observer is removed after the first result.
        observeOnce(relationViewModel.checkBehavior("black", userId), activity,
                result -> onBlackCheckResult(result));
    }

    /**
     * The observer removes itself before calling the handler, so a later emission or a cached
     * value does not repeat the action. Because the activity is the lifecycle owner, LiveData also
     * drops the observer if the activity is destroyed first.
     */
    private static <T> void observeOnce(LiveData<T> data, LifecycleOwner owner, Observer<T> observer) {
        data.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                data.removeObserver(this);
                observer.onChanged(t);
            }
        });
    }

    private void onBlackCheckResult(ApiResult result) {
        // Any code other than S_OK or S_TIPS ends the flow silently, with no toast.
        if (result.getCode() == ResultCode.S_OK) {
            toggleBlack();

        } else if (result.getCode() == ResultCode.S_TIPS) {
            showReminderDialog(result.getMessage());

        }
    }

    private void toggleBlack() {
        // Requests the opposite of the current state; isBlack itself changes only when the result
        // succeeds.
        observeOnce(relationViewModel.setBlacklist(!isBlack, userId), activity, result -> onToggleBlackResult(result));

        // Tracked when the request is sent, whatever the result.
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PROFILE_MANAGE_OPTION_BLACK);
    }

    private void onToggleBlackResult(ApiResult result) {
        if (result.isSuccess()) {
            dismiss();
            // The flag and label are updated even though the popup has just been dismissed, so the
            // instance shows the right state if it is shown again.
            isBlack = !isBlack;
            mBlackTv.setText(isBlack ? activity.getString(R.string.unblock) : activity.getString(R.string.block));
            // FlaggedEvent carries the new block state. AmountEvent is posted with false here,
            // while the follow flow posts true.
            EventBus.getDefault().post(new FlaggedEvent(isBlack));
            EventBus.getDefault().post(new AmountEvent(false, userId));

        } else {
            ToastUtils.showShortToast(activity, result.getMessage());

        }
    }

    private void forbidUser() {
        observeOnce(liveUserViewModel.forbidUser(roomId, userId), activity, result -> onForbidResult(result));
    }

    private void onForbidResult(ApiResult result) {
        if (result.isSuccess()) {
            dismiss();

        } else {
            ToastUtils.showShortToast(activity, result.getMessage());
        }
    }

    private void kickUser() {
        observeOnce(liveUserViewModel.kickUser(roomId, userId), activity, result -> onKickResult(result));
    }

    private void onKickResult(ApiResult result) {
        if (result.isSuccess()) {
            dismiss();

        } else {
            ToastUtils.showShortToast(activity, result.getMessage());
        }
    }

    private void setAdmin() {
        // Always passes true, so this popup can grant admin but has no path to revoke it.
        observeOnce(liveUserViewModel.setUserAdmin(roomId, userId, true), activity, result -> onSetAdminResult(result));
    }

    private void onSetAdminResult(ApiResult result) {
        if (result.isSuccess()) {
            dismiss();

        } else {
            ToastUtils.showShortToast(activity, result.getMessage());
        }
    }

    private void showReminderDialog(String message) {
        ConfirmDialog cancelFollowDialog = ConfirmDialog.newInstance(true);
        cancelFollowDialog.setMessage(message);
        // Confirming goes straight to toggleBlack, skipping a second behaviour check; cancelling
        // only closes the dialog.
        cancelFollowDialog.setOkClickListener(v -> onConfirmBlack(cancelFollowDialog, v));
        cancelFollowDialog.setCancelClickListener(v -> cancelFollowDialog.dismiss());
        cancelFollowDialog.show(activity.getSupportFragmentManager(), "reminder_dialog");
    }

    private void onConfirmBlack(ConfirmDialog cancelFollowDialog, View v) {
        toggleBlack();
        cancelFollowDialog.dismiss();
    }
}
