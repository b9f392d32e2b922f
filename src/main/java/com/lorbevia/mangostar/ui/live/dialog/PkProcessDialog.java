/*
 * Shows an ongoing or finished PK for one live room as a bottom dialog. It loads the PK data for
 * the signed-in user, fills in both sides' names and avatars, and labels the two action buttons by
 * the PK state. The state saved from that reply decides what the left button does: in PROCESS it
 * force-ends the PK through endPk, and in SUMMARY it quits. The right button always quits.
 * Quitting posts a ResetEvent before dismissing, while a successful force end only dismisses.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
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

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.PkData;
import com.lorbevia.mangostar.data.model.PkGrade;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.event.ResetEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.PkViewModel;

import org.greenrobot.eventbus.EventBus;

public class PkProcessDialog extends BaseDialog {
    @BindView(R.id.self_avatar_iv)
    AppCompatImageView mSelfAvatarIv;
    @BindView(R.id.opponent_avatar_iv)
    AppCompatImageView mOpponentAvatarIv;
    @BindView(R.id.self_name_tv)
    AppCompatTextView mSelfNameTv;
    @BindView(R.id.opponent_name_tv)
    AppCompatTextView mOpponentNameTv;
    @BindView(R.id.tips_tv)
    AppCompatTextView mTipsTv;
    @BindView(R.id.left_action_tv)
    AppCompatTextView mLeftActionTv;
    @BindView(R.id.right_action_tv)
    AppCompatTextView mRightActionTv;

    private long liveId;
    private PkViewModel viewModel;
    private Context context;
    private Unbinder unbinder;
    private UserBase opponent;
    /**
     * Stays null until the first successful data reply, so until then the left button does
     * nothing.
     */
    private PkData.State pkState;

    public static PkProcessDialog newInstance(long liveId) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        PkProcessDialog dialog = new PkProcessDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.dialog_pk_process, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.DialogBottomStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setupViews();
        observePkData();
        return dialog;
    }

    @OnClick({R.id.left_action_tv, R.id.right_action_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_action_tv:
                onLeftAction();
                break;
            case R.id.right_action_tv:
                onRightAction();
                break;
            default:
                break;
        }
    }

    private void setupViews() {

    }

    private void initFields() {
        context = getContext();
        liveId = getArguments().getLong("live_id");
        viewModel = new ViewModelProvider(this).get(PkViewModel.class);
    }

    /**
     * Reads the uid from UserManager at call time, so getUser() must return a user here.
     */
    private void observePkData() {
        long userId = UserManager.getInstance().getUser().getUid();
        viewModel.loadPkData(liveId, userId).observe(
                PkProcessDialog.this, result -> handlePkData(result));
    }

    /**
     * Only PROCESS and SUMMARY have an action; any other state, like null, ignores the tap.
     * SUMMARY also logs the end-quit analytics event before sending the quit request.
     */
    private void onLeftAction() {
        if (pkState != null) {
            switch (pkState) {
                case PROCESS:
                    observeSummary();
                    break;
                case SUMMARY:
                    AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PK_END_QUIT);
                    observeQuit();
                    break;
            }
        }
    }

    private void onRightAction() {
        observeQuit();
    }

    private void handlePkData(ApiResult<PkData> result) {
        if (result.isSuccess()) {
            applyPkData(result);
        } else {
            ToastUtils.showShortToast(context, result.getMessage());
        }
    }

    /**
     * A failed quit ends the same way, only later. The error shows in the tip for 2 seconds and
     * then finishQuit runs, so the reset and the dismiss happen either way.
     */
    private void handleQuitResult(ApiResult result) {
        if (result.isSuccess()) {
            finishQuit();
        } else {
            mTipsTv.setText(result.getMessage());
            new Handler().postDelayed(() -> finishQuit(), 2000L);
        }
    }

    /**
     * ResetEvent is posted before the dismiss. dismissAllowingStateLoss still works after the host
     * has saved its state.
     */
    private void finishQuit() {
        EventBus.getDefault().post(new ResetEvent());
        dismissAllowingStateLoss();
    }

    private void observeQuit() {
        viewModel.quitPk(liveId).observe(
                PkProcessDialog.this, result -> handleQuitResult(result));
    }

    /**
     * A failed force end keeps the dialog open with the error in the tip, so the left button can
     * be tapped again.
     */
    private void handleSummaryResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissAllowingStateLoss();
        } else {
            mTipsTv.setText(result.getMessage());
        }
    }

    private void observeSummary() {
        viewModel.endPk(liveId).observe(
                PkProcessDialog.this, result -> handleSummaryResult(result));
    }

    /**
     * Each side is filled only when its grade is present; a reply without an opponent grade leaves
     * those views and the opponent field unchanged. In SUMMARY the right button is hidden, leaving
     * the left one, relabeled quit, as the only action.
     */
    private void applyPkData(ApiResult<PkData> result) {
        PkData data = result.getData();
        pkState = data.getState();
        PkGrade selfGrade = data.getSelfGrade();
        PkGrade opponentGrade = data.getOpponentGrade();
        if (selfGrade != null) {
            UserBase self = selfGrade.getUser();
            mSelfNameTv.setText(self.getName());
            ImageLoadHelper.Companion.getInstance().loadAvatar(context, self.getAvatar(), mSelfAvatarIv);
        }
        if (opponentGrade != null) {
            opponent = opponentGrade.getUser();
            mOpponentNameTv.setText(opponent.getName());
            ImageLoadHelper.Companion.getInstance().loadAvatar(context, opponent.getAvatar(), mOpponentAvatarIv);
        }
        if (pkState != null) {
            switch (pkState) {
                case PROCESS:
                    mLeftActionTv.setText(R.string.force_end);
                    mRightActionTv.setText(R.string.quit);
                    break;
                case SUMMARY:
                    mLeftActionTv.setText(R.string.quit);
                    mRightActionTv.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
