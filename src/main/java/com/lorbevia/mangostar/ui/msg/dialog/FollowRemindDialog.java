/*
 * Shows a bottom-anchored dialog with an anchor's name, gender tip and avatar, where the user can
 * follow the anchor or open their profile. newInstance puts the Anchor into the arguments;
 * onCreate reads it back and gets a RelationViewModel scoped to this dialog. onCreateDialog
 * inflates the layout, binds the views with ButterKnife and fills them through bindAnchorInfo. A
 * tap on follow disables the button and observes the view model's result. Success posts an
 * AmountEvent and closes the dialog 200 ms later; failure re-enables the button and shows the
 * server message.
 */
package com.lorbevia.mangostar.ui.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ViewExtensionsKt;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.event.AmountEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.live.dialog.ProfileDialog;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.RelationViewModel;

public class FollowRemindDialog extends BaseDialog {

    @BindView(R.id.iv_avatar)
    AppCompatImageView mAvatarIv;

    @BindView(R.id.tv_username)
    AppCompatTextView mUsernameTv;

    @BindView(R.id.tv_tips)
    AppCompatTextView mTipsTv;

    @BindView(R.id.tv_follow)
    AppCompatTextView mFollowTv;

    private Context context;

    private Unbinder unbinder;

    private Anchor anchor;

    private RelationViewModel relationViewModel;

    /**
     * Writes into the ButterKnife-bound views, so it must run after ButterKnife.bind in
     * onCreateDialog. If the arguments held no anchor, it returns at once and the layout defaults
     * stay.
     */
    private void bindAnchorInfo() {
        if (anchor == null) {
            return;
        }

        UserBase userBase = anchor.getUserBase();
        mUsernameTv.setText(userBase.getName());

        String genderTxt = userBase.getGender();
        // A zero resource id is taken to mean there is no icon, so the tip's drawables are left
        // untouched in that case.
        int genderIconId = ViewExtensionsKt.getGenderIconRes(genderTxt);
        if (genderIconId != 0) {
            mTipsTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, genderIconId, 0);
        }
        // The gender string is compared with the enum constant names. Any other value, null
        // included, hides the tip, since equals(null) returns false.
        if (Gender.male.name().equals(genderTxt)) {
            mTipsTv.setVisibility(View.VISIBLE);
            mTipsTv.setText(R.string.gender_male);
        } else if (Gender.female.name().equals(genderTxt)) {
            mTipsTv.setVisibility(View.VISIBLE);
            mTipsTv.setText(R.string.gender_female);
        } else {
            mTipsTv.setVisibility(View.GONE);
        }

        ImageLoadHelper.Companion.getInstance().loadAvatar(context, userBase.getAvatar(), mAvatarIv);
    }

    private void follow() {
        if (anchor == null) {
            return;
        }
        // The uid is captured before the request, so the result handler posts the uid that was
        // actually followed.
        long targetUid = anchor.getUserBase().getUid();
        mFollowTv.setEnabled(false);
        // The LiveData is observed with this fragment as owner. Results are delivered only while
        // the dialog is started, and the observer is removed when the dialog is destroyed.
        relationViewModel.updateFollow(true, targetUid).observe(this, result -> onFollowResult(targetUid, result));
    }

    private void onFollowResult(long targetUid, ApiResult result) {
        // The button is disabled while a request is pending and stays disabled on success, so a
        // further tap cannot send another follow request.
        if (result.isSuccess()) {
            // Publishes the completed follow, with the followed uid, to any EventBus subscribers
            // before the dialog goes away.
            EventBus.getDefault().post(new AmountEvent(true, targetUid));
            mFollowTv.setEnabled(false);
            mFollowTv.setText(getString(R.string.followed));
            mFollowTv.setBackgroundResource(R.drawable.white_20);
            // 200毫秒后关闭对话框
            new Handler().postDelayed(this::dismissAllowingStateLoss, 200);
        } else {
            // Re-enabling the button lets the user retry after a failed request.
            mFollowTv.setEnabled(true);
            ToastUtils.showShortToast(context, result.getMessage());
        }
    }

    /**
     * The key "anchor" must match the one onCreate reads back.
     */
    public static FollowRemindDialog newInstance(Anchor anchorInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("anchor", anchorInfo);

        FollowRemindDialog dialog = new FollowRemindDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Shown on the child fragment manager, so the profile dialog is tied to this dialog's
     * lifecycle.
     */
    private void showProfile() {
        ProfileDialog.newInstance(anchor.getLive().getLiveId(), anchor.getUserBase().getUid())
                .show(getChildFragmentManager(), "profileDialog");
    }

    /**
     * Both taps reach this method through the debouncing listeners in the generated binding.
     */
    @OnClick({R.id.iv_avatar, R.id.tv_follow})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                showProfile();
                break;
            case R.id.tv_follow:
                follow();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for the image loading and toasts that run later.
        context = getContext();
        // 解析参数
        Bundle bundle = getArguments();
        if (null != bundle) {
            anchor = bundle.getParcelable("anchor");
        }

        relationViewModel = new ViewModelProvider(this).get(RelationViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The view is inflated here with no parent because the Dialog is built by hand. Binding
        // must come before bindAnchorInfo.
        View view = View.inflate(getActivity(), R.layout.dialog_follow_remind, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);
        // 窗口设置
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);// 宽高
        window.setGravity(Gravity.BOTTOM);
        bindAnchorInfo();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if onCreateDialog never ran.
        if (unbinder != null) unbinder.unbind();
    }
}
