/*
 * Base fragment that inflates a subclass layout, then runs initViews followed by initListeners in
 * onCreateView. It offers the same loading, toast and result helpers as BaseActivity, but through
 * the child fragment manager. Visibility changes reach onUserVisible and onUserHidden from two
 * sources: setUserVisibleHint for pager-style hosts and onHiddenChanged for show/hide hosts. The
 * hidden flag is saved under "is_hidden" and reapplied in onCreate after recreation, before
 * restoreState runs.
 */
package com.lorbevia.mangostar.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.LoadingDialog;
import com.lorbevia.mangostar.ui.widget.ToastDialog;
import com.lorbevia.mangostar.util.LogUtil;

public abstract class BaseFragment extends Fragment {

    /**
     * One dialog per fragment, created lazily and shown in the child fragment manager under the
     * tag "BaseFragment".
     */
    private LoadingDialog loadingDialog;

    /**
     * 加载
     */
    public void showLoading() {
        showLoading(R.string.loading);
    }

    /**
     * 加载
     *
     * @param resId 文字资源ID
     */
    public void showLoading(int resId) {
        showLoading(resId, true);
    }

    /**
     * 加载
     *
     * @param resId  文字资源ID
     * @param cancel 是否允许取消
     */
    public void showLoading(int resId, boolean cancel) {
        showLoadingMessage(getString(resId), cancel);
    }

    /**
     * 加载
     *
     * @param message 文字
     * @param cancel  是否允许取消
     */
    public void showLoadingMessage(String message, boolean cancel) {
        // As in the activity, cancel only takes effect when the dialog is first created.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            loadingDialog.setCancelable(cancel);
            loadingDialog.setCancelOnTouchOutside(cancel);
        }
        // 已经在显示
        if (loadingDialog.isAdded()) {
            return;
        }
        try {
            loadingDialog.setArguments(LoadingDialog.createArguments(message));
            loadingDialog.show(getChildFragmentManager(), "BaseFragment");
        } catch (Exception e) {
            LogUtil.error("BaseFragment", e.getMessage());
        }
    }

    /**
     * 取消加载中的弹层
     */
    public void dismissLoading() {
        // 不在加载中，直接return
        if (isLoadingShowing()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 是否正在显示加载
     */
    private boolean isLoadingShowing() {
        // True when the dialog exists, is not detached and this fragment still has a fragment
        // manager; whether the dialog is currently added is not checked.
        return loadingDialog != null && !loadingDialog.isDetached() && getFragmentManager() != null;
    }

    /**
     * 取消加载中的弹层（延迟任务中调用）
     */
    private void dismissLoadingDeferred() {
        // 不在加载中，直接return
        if (!isLoadingShowing()) {
            return;
        }
        // 取消
        loadingDialog.dismissAllowingStateLoss();
    }

    /**
     * 显示 Toast
     *
     * @param message Toast 文案
     */
    public void showToast(String message) {
        // No earlier ToastDialog is removed first here, unlike the activity version.
        ToastDialog dialog = ToastDialog.newInstance(message);
        dialog.show(getChildFragmentManager(), "ToastDialog");
    }

    /**
     * 在 Loading 上面显示结果，并2s后自动消失
     *
     * @param resId 文字资源
     */
    public void showResultById(int resId, boolean success) {
        String result = getString(resId);
        // Uses the same two-second result path as showResult.
        showResult(result, success);
    }

    /**
     * 在 Loading 上面显示结果，并2s后自动消失
     *
     * @param result result
     */
    public void showResult(String result, boolean success) {
        if (!isLoadingShowing()) {
            return;
        }
        if (success) {
            loadingDialog.showSuccess(result);
        } else {
            loadingDialog.showFailure(result);
        }
        // After 2000 ms the deferred dismiss rechecks isLoadingShowing, so it does nothing if this
        // fragment has left its manager in the meantime.
        new Handler().postDelayed(() -> dismissLoadingDeferred(), 2000);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super stores it, then forwards to the matching hook.
        if (getUserVisibleHint()) {
            onUserVisible();
        } else {
            onUserHidden();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only on recreation; the transaction reapplies the hidden
        // state stored by onSaveInstanceState so a hidden fragment is not shown again.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean("is_hidden");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            // commit is asynchronous, so the hide or show takes effect after onCreate returns.
            ft.commit();
        }
        // Also called with null on first creation, so implementations must accept null.
        restoreState(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the container only supplies layout params.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        initListeners();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onUserHidden();
        } else {
            onUserVisible();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Written before super so it lands in the bundle that onCreate reads back.
        outState.putBoolean("is_hidden", isHidden());
        super.onSaveInstanceState(outState);
    }

    /**
     * Default no-op hooks; subclasses override only what they need.
     */
    protected void onUserVisible() {

    }

    protected void onUserHidden() {

    }

    protected abstract int getLayoutId();

    protected abstract void restoreState(@Nullable Bundle savedInstanceState);

    protected abstract void initViews(View rootView);

    protected abstract void initListeners();
}
