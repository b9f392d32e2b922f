/*
 * Defers initListeners until the view exists, the fragment is visible to the user, and this view
 * has not loaded yet (or reloading is enabled). lazyLoad checks these three conditions. It is
 * triggered from setUserVisibleHint, onHiddenChanged and onResume. onCreateView sets the view and
 * visibility flags, and onDestroyView clears the view and loaded flags. The loading, toast and
 * result helpers match BaseFragment, except that dismissLoading catches exceptions, and the hidden
 * state is saved and restored the same way.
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

/**
 * Fragment that calls initListeners once its view exists and it is visible, by default only the
 * first time for each view.
 */
public abstract class LazyFragment extends Fragment {

    private LoadingDialog loadingDialog;

    /**
     * Set in onCreateView after initViews and cleared in onDestroyView.
     */
    protected boolean viewCreated;

    /**
     * Written by setUserVisibleHint, onCreateView and onHiddenChanged; the last writer wins.
     */
    protected boolean userVisible;

    /**
     * Cleared in onDestroyView, so each new view gets one lazyLoad, and more only if
     * isReloadEnabled returns true.
     */
    protected boolean dataLoaded;

    /**
     * 已加载过后是否允许再次加载
     */
    protected boolean isReloadEnabled() {
        // Returning true makes every qualifying visibility change or resume call initListeners
        // again, not only the first.
        return false;
    }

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
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            loadingDialog.setCancelable(cancel);
            loadingDialog.setCancelOnTouchOutside(cancel);
        }
        // 以下情况，不执行显示
        // 已经在显示
        if (loadingDialog.isAdded()) {
            return;
        }
        try {
            loadingDialog.setArguments(LoadingDialog.createArguments(message));
            // Shown in the child fragment manager under the tag "LazyFragment".
            loadingDialog.show(getChildFragmentManager(), "LazyFragment");
        } catch (Exception e) {
            LogUtil.error("LazyFragment", e.getMessage());
        }
    }

    /**
     * 取消加载中的弹层
     */
    public void dismissLoading() {
        // 不在加载中，直接return
        if (isLoadingShowing()) {
            try {
                // Exceptions from this dismiss are logged; the deferred dismiss below does not
                // catch them.
                loadingDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                LogUtil.error("LazyFragment", e.getMessage());
            }
        }
    }

    /**
     * 是否正在显示加载
     */
    private boolean isLoadingShowing() {
        // Same conditions as BaseFragment: dialog exists, not detached, and this fragment has a
        // fragment manager.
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
        ToastDialog dialog = ToastDialog.newInstance(message);
        dialog.show(getChildFragmentManager(), "ToastDialog");
    }


    /**
     * 在 Loading 上面显示结果，并2s后自动消失
     *
     * @param result  result
     * @param success 是否成功
     */
    public void showResult(String result, boolean success) {
        // 不在显示，则不执行逻辑
        if (!isLoadingShowing()) {
            return;
        }
        if (success) {
            loadingDialog.showSuccess(result);
        } else {
            loadingDialog.showFailure(result);
        }
        // Two seconds later the dismiss runs only if isLoadingShowing still holds.
        new Handler().postDelayed(() -> dismissLoadingDeferred(), 2000);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // May run before the view exists; lazyLoad then stops at viewCreated false, and onResume
        // checks again later.
        userVisible = isVisibleToUser;
        lazyLoad();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean("is_hidden");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
        restoreState(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        // Set only after initViews, so initListeners never runs against unbound views;
        // onCreateView itself does not call lazyLoad.
        viewCreated = true;
        // Captures a hint that may have been set before the view existed.
        userVisible = getUserVisibleHint();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Clearing dataLoaded lets a rebuilt view load once more, e.g. a pager page whose view is
        // destroyed and recreated runs initListeners again.
        dataLoaded = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show/hide hosts report visibility here instead of through the hint.
        userVisible = !hidden;
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Trace: on first display onCreateView sets viewCreated and userVisible, then onResume
        // calls lazyLoad, which runs initListeners and sets dataLoaded; a later resume with reload
        // disabled stops at dataLoaded.
        lazyLoad();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("is_hidden", isHidden());
        super.onSaveInstanceState(outState);
    }

    protected void lazyLoad() {
        if (shouldLoadData()) {
            initListeners();
            // Set only after initListeners returns.
            dataLoaded = true;
        }
    }

    private boolean shouldLoadData() {
        // E.g. viewCreated true, userVisible true, dataLoaded true and isReloadEnabled false gives
        // false; with dataLoaded false it gives true.
        return viewCreated && userVisible && (!dataLoaded || isReloadEnabled());
    }

    protected abstract int getLayoutId();

    protected abstract void restoreState(@Nullable Bundle savedInstanceState);

    protected abstract void initViews(View rootView);

    protected abstract void initListeners();
}
