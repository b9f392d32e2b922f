/*
 * Bottom-sheet dialog that shows the signed-in user's PK statistics for a live room and opens the
 * rule, record, invite and random-match flows. onCreate reads the live id and gets a PkViewModel.
 * onCreateDialog then inflates and binds the layout and starts observing the view model's result
 * for that live id and the user's uid. A successful result fills the avatar, name, counts and win
 * percentage, and a failure shows its message as a toast. Rule and record open nested over this
 * dialog. Invite and random-match first dismiss this dialog, then open their dialog through the
 * parent fragment.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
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
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.PkViewModel;

public class MyPkDialog extends BaseDialog {
    /**
     * Set in onCreate through initData, before onCreateDialog inflates with it and before toasts
     * and avatar loading use it.
     */
    private Context context;
    private PkViewModel viewModel;
    private long liveId;
    /**
     * Obtained in onCreateDialog and released in onDestroyView.
     */
    private Unbinder unbinder;

    @BindView(R.id.iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.tv_username)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.tv_times)
    AppCompatTextView mTimesTv;
    @BindView(R.id.tv_wins)
    AppCompatTextView mWinsTv;
    @BindView(R.id.tv_rate)
    AppCompatTextView mRateTv;
    @BindView(R.id.tv_rate_tag)
    AppCompatTextView mRateTagTv;

    /**
     * The live id is carried in the fragment arguments under "live_id", so it is restored with the
     * fragment, and initData reads it back.
     */
    public static MyPkDialog newInstance(long liveId) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        MyPkDialog dialog = new MyPkDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private void initData() {
        context = getContext();
        // Expects the arguments that newInstance sets.
        liveId = getArguments().getLong("live_id");
        // The view model is scoped to this dialog fragment, so it lives exactly as long as the
        // dialog.
        viewModel = new ViewModelProvider(this).get(PkViewModel.class);
    }

    private void initViews() {

    }

    private void observePkData() {
        long uid = UserManager.getInstance().getUser().getUid();
        // This fragment is the lifecycle owner, so results arrive only while the dialog is active
        // and the observer is removed when it is destroyed.
        viewModel.loadPkData(liveId, uid).observe(
                this,
                this::onPkDataLoaded
        );
    }

    private void onPkDataLoaded(ApiResult<PkData> result) {
        if (result.isSuccess()) {
            bindSelfGrade(result);
        } else {
            ToastUtils.showShortToast(context, result.getMessage());
        }
    }

    private void bindSelfGrade(ApiResult<PkData> result) {
        PkData pkData = result.getData();
        PkGrade grade = pkData.getSelfGrade();
        UserBase user = grade.getUser();
        long times = grade.getTimes();
        long wins = grade.getWins();
        int rate = 0;
        // A zero or negative match count shows 0 for every figure and skips the division. For
        // example, 7 wins out of 9 gives 700 / 9 = 77, because integer division truncates.
        if (times <= 0) {
            times = 0;
            wins = 0;
        } else {
            // win rate in percent
            rate = (int) (wins * 100 / times);
        }
        mRateTv.setText(String.valueOf(rate));
        mTimesTv.setText(String.valueOf(times));
        mWinsTv.setText(String.valueOf(wins));
        mUsernameTv.setText(user.getName());
        ImageLoadHelper.Companion.getInstance().loadAvatar(context, user.getAvatar(), mAvatarIv);
    }

    @OnClick({
            R.id.tv_pk_rule,
            R.id.tv_pk_record,
            R.id.tv_pk_invite,
            R.id.tv_pk_random_match
    })
    public void onClick(View view) {
        // Only the four ids listed in @OnClick are routed here, and each has its own case.
        switch (view.getId()) {
            case R.id.tv_pk_rule:
                showPkRuleDialog();
                break;
            case R.id.tv_pk_record:
                showPkRecordDialog();
                break;
            case R.id.tv_pk_invite:
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PK_INVITE);
                // Dismissal is allowed even after state is saved. The follow-up dialog is shown
                // through the parent's child manager because this dialog is being removed. With no
                // parent fragment, the dialog simply closes and nothing else opens.
                dismissAllowingStateLoss();
                showPkInviteDialog();
                break;
            case R.id.tv_pk_random_match:
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PK_RANDOM);
                dismissAllowingStateLoss();
                showPkMatchDialog();
                break;
        }
    }

    private void showPkRuleDialog() {
        // Shown on this dialog's child manager, so the rule dialog is nested inside this one.
        PkRuleDialog.newInstance()
                .show(getChildFragmentManager(), "pkRuleDialog");
    }

    private void showPkRecordDialog() {
        PkRecordDialog.newInstance(liveId)
                .show(getChildFragmentManager(), "pkRecordDialog");
    }

    private void showPkInviteDialog() {
        Fragment parent = getParentFragment();
        if (parent != null) {
            PkChooseDialog.newInstance(liveId)
                    .show(parent.getChildFragmentManager(), "pkChooseDialog");
        }
    }

    private void showPkMatchDialog() {
        Fragment parent = getParentFragment();
        if (parent != null) {
            PkMatchDialog.newInstance(liveId)
                    .show(parent.getChildFragmentManager(), "pkMatchDialog");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.dialog_my_pk, null);
        unbinder = ButterKnife.bind(this, view);
        // The bottom-sheet style, together with the full-width, wrap-height window at the bottom,
        // makes the dialog rise from the screen's lower edge.
        Dialog dialog = new Dialog(context, R.style.Dialog_BottomSheet);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        initViews();
        // Runs after binding so that onPkDataLoaded can write into the bound views.
        observePkData();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against onCreateDialog never having bound; unbind itself throws if it is called
        // twice.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
