/*
 * Collects a passcode for entering a live room and reports the outcome through the activity-scoped
 * LiveViewModel, so the host activity and any other fragment using that view model see the same
 * secret state. restoreState reads the room and user ids from the arguments, and the code view
 * enables the confirm button once enough digits are typed. Confirming sends liveId and the typed
 * code to the view model. A successful reply picks the private or party RTC config according to
 * isPrivate and publishes an open state, while quitting publishes a closed state with no config.
 * The report and check-in buttons open other screens without changing that state.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LiveEntryData;
import com.lorbevia.mangostar.data.model.LiveSecretState;
import com.lorbevia.mangostar.data.model.RtcConfig;
import com.lorbevia.mangostar.data.model.TicketType;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.ui.widget.VerifyCodeView;
import com.lorbevia.mangostar.util.KeyboardUtil;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.LiveViewModel;

/**
 * 密码输入对话框
 */
public class PwdRequireDialog extends BaseFragment {
    @BindView(R.id.et_input_passwd)
    VerifyCodeView mPwdCodeEdt;
    @BindView(R.id.tv_ok)
    AppCompatTextView mOKTv;

    /**
     * Read in restoreState from the "live_id" and "uid" arguments written by newInstance; both
     * stay 0 when the arguments are missing. userId is the id the report dialog is opened for.
     */
    private long liveId;
    private long userId;
    private Context context;
    private LiveViewModel liveViewModel;
    private Unbinder unbinder;

    /**
     * Last code reported by the code view; null until the first input event.
     */
    private String passcode;
    /**
     * Cleared while a password request is in flight and set again when its result arrives, so
     * repeated confirms send only one request at a time.
     */
    private boolean canSubmit = true;
    /**
     * Chooses which RTC config a successful entry uses: true, the default, takes the private
     * config and false takes the party config. It must be set before the result arrives.
     */
    private boolean isPrivate = true;

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        context = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveId = bundle.getLong("live_id");
            userId = bundle.getLong("uid");
        }
        // Scoped to the activity rather than this fragment, so the secret state set here reaches
        // the activity's other observers.
        liveViewModel = new ViewModelProvider(getActivity()).get(LiveViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pwdrequire_dlg_layout;
    }

    @Override
    protected void initViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        mPwdCodeEdt.setOnCodeInputListener(new VerifyCodeView.OnCodeInputListener() {
            @Override
            public void onCodeInput(String code, int length) {
                passcode = code;
                // Enables confirm only when the code reaches the view's required length. For a
                // length of 4, "123" leaves it disabled and "1234" enables it.
                mOKTv.setEnabled(code.length() >= length);
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    /**
     * The ids go into the arguments bundle rather than fields so they survive fragment recreation.
     */
    public static PwdRequireDialog newInstance(long liveId, long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        bundle.putLong("uid", uid);
        PwdRequireDialog dialog = new PwdRequireDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @OnClick({R.id.tv_ok, R.id.tv_quit,
            R.id.tv_discuss, R.id.tv_report})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_quit:
                // Quitting publishes a closed state with a null config.
                submitSecret(false, null);
                break;
            case R.id.tv_ok:
                verifyPassword();
                break;
            case R.id.tv_discuss:
                openCheckinPage();
                break;
            case R.id.tv_report:
                showReportDialog();
                break;
            default:
                break;
        }
    }

    private void showReportDialog() {
        ReportDialog.newInstance(userId).show(getChildFragmentManager(), "reportDialog");
    }

    private void verifyPassword() {
        if (!canSubmit) {
            return;
        }
        KeyboardUtil.hideKeyboard(context, mOKTv);
        // Set before the request so that a second click before the reply returns early at the
        // check above.
        canSubmit = false;
        // Each call observes a fresh LiveData tied to this fragment's lifecycle.
        liveViewModel.entryWithPassword(liveId, passcode).observe(this, this::handleVerifyResult);
    }

    private void openCheckinPage() {
        String url = BaseUrlManager.getH5BaseUrl() + "/modules/checkin/index.html?tb=daily";
        url = PageRouter.appendH5Params(url);
        Intent intent = WebViewActivity.newIntent(getContext(), url);
        startActivity(intent);
    }

    private void handleVerifyResult(ApiResult result) {
        // Re-enabled on both success and failure, so the user can retry after a wrong code.
        canSubmit = true;
        if (result.isSuccess()) {
            LiveEntryData data = (LiveEntryData) result.getData();
            // A success with null data, or with a null config for the chosen mode, publishes
            // nothing and leaves the dialog as it is.
            if (data != null) {
                RtcConfig rtcConfig = isPrivate ? data.getPrivateRtcConfig() : data.getPartyConfig();
                if (rtcConfig != null) {
                    submitSecret(true, rtcConfig);
                }
            }
        } else {
            // On failure the code view is marked invalid and the server's message is shown.
            mPwdCodeEdt.setCodeValid(false);
            ToastUtils.showShortToast(getContext(), result.getMessage());
        }
    }

    private void submitSecret(boolean isOpen, RtcConfig rtcConfig) {
        // Every state from this dialog carries the PASSPHASE type; isOpen tells observers whether
        // entry was granted.
        LiveSecretState liveSecretState = new LiveSecretState(isOpen, rtcConfig, TicketType.PASSPHASE);
        liveViewModel.setSecretState(liveSecretState);
    }
}
