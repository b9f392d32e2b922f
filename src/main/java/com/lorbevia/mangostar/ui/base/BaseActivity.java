/*
 * Base activity that runs a fixed startup sequence in onCreate and offers one shared loading
 * dialog, plus toast and result helpers. The startup sequence is the status bar, an optional
 * layout, then the subclass hooks initViews, initListeners and loadData. Every showLoading
 * overload funnels into showLoadingMessage, which lazily creates the single LoadingDialog kept in
 * loadingDialog. showResult and showResultDelayed reuse that dialog to display an outcome, then
 * after two seconds dismiss it and optionally finish the activity. getResources is overridden so
 * AutoSize density conversion is applied when called on the main thread.
 */
package com.lorbevia.mangostar.ui.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.LoadingDialog;
import com.lorbevia.mangostar.ui.widget.ToastDialog;
import com.lorbevia.mangostar.util.LogUtil;
import com.lorbevia.mangostar.util.StatusBarUtil;

import me.jessyan.autosize.AutoSizeCompat;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null until the first showLoadingMessage call, then reused for the activity's lifetime;
     * isLoadingShowing treats null as not showing.
     */
    private LoadingDialog loadingDialog;

    /**
     * 加载
     */
    public void showLoading() {
        // Falls through showLoading(int), so cancel defaults to true.
        showLoading(R.string.loading);
    }

    /**
     * 加载
     *
     * @param cancel 是否允许取消
     */
    public void showLoading(boolean cancel) {
        showLoading(R.string.loading, cancel);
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
        // The cancel flags are applied only when the dialog is first built; e.g.
        // showLoading(false) after an earlier showLoading(true) still leaves the dialog
        // cancelable.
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
            // Arguments are replaced before each show, so the reused dialog gets the new message.
            loadingDialog.setArguments(LoadingDialog.createArguments(message));
            // Exceptions thrown while showing are logged and swallowed instead of propagating to
            // the caller.
            loadingDialog.show(getSupportFragmentManager(), "BaseActivity");
        } catch (Exception e) {
            LogUtil.error("BaseActivity", e.getMessage());
        }
    }

    /**
     * 取消加载中的弹层
     */
    public void dismissLoading() {
        if (isLoadingShowing()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 是否正在显示加载
     */
    private boolean isLoadingShowing() {
        // Also false once the activity is finishing, so no dismiss is attempted on a closing page.
        return loadingDialog != null && loadingDialog.isAdded() && !isFinishing();
    }

    /**
     * 取消加载中的弹层，并按需退出页面
     *
     * @param finish 是否退出页
     */
    private void dismissLoadingAndFinish(boolean finish) {
        // finish is reached only inside this branch, so if the dialog was already gone when the
        // delayed task runs, the activity stays open even with finish true.
        if (isLoadingShowing()) {
            loadingDialog.dismissAllowingStateLoss();
            // The isDestroyed check skips finish on an activity that has already been destroyed.
            if (finish && !isDestroyed()) {
                finish();
            }
        }
    }

    /**
     * 显示 Toast
     *
     * @param message Toast 文案
     */
    public void showToast(String message) {
        FragmentManager fm = getSupportFragmentManager();
        // An earlier toast under the same tag is removed with a synchronous commit, so it is gone
        // before the new ToastDialog is shown under that tag.
        Fragment fragment = fm.findFragmentByTag("ToastDialog");
        if (fragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            transaction.commitNowAllowingStateLoss();
        }
        ToastDialog dialog = ToastDialog.newInstance(message);
        dialog.show(getSupportFragmentManager(), "ToastDialog");
    }

    /**
     * 在 Loading 上面显示结果，并2s后自动消失
     *
     * @param resId 文字资源
     */
    public void showResultById(int resId, boolean success) {
        // Resolves the string and never finishes the activity.
        showResultDelayed(getString(resId), success, false);
    }

    /**
     * 在 Loading 上面，显示结果，并2s后自动消失
     *
     * @param result result
     */
    public void showResult(String result, boolean success) {
        showResultDelayed(result, success, false);
    }

    /**
     * 显示结果，并延迟2s后自动消失
     *
     * @param result result
     * @param finish finish current page
     */
    public void showResultDelayed(String result, boolean success, boolean finish) {
        // 不在显示，则不执行逻辑
        if (!isLoadingShowing()) {
            return;
        }
        // Only reached while the loading dialog is showing; the result text replaces its loading
        // state through showSuccess or showFailure.
        if (success) {
            loadingDialog.showSuccess(result);
        } else {
            loadingDialog.showFailure(result);
        }
        // new Handler() binds to the calling thread's looper; after 2000 ms
        // dismissLoadingAndFinish runs, and finish applies only if the dialog is still showing
        // then.
        new Handler().postDelayed(() -> dismissLoadingAndFinish(finish), 2000);
    }


    @Override
    public Resources getResources() {
        // Conversion only happens on the main thread; calls from other threads get the resources
        // unchanged.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        }
        return super.getResources();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Hook order is fixed: status bar, layout, initViews, initListeners, loadData, so
        // listeners can rely on bound views and loadData on installed listeners.
        super.onCreate(savedInstanceState);
        setupStatusBar();
        // A layout id of 0 skips setContentView, leaving the content to the subclass.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initViews(savedInstanceState);
        initListeners();
        loadData();
    }

    /**
     * 设置状态栏
     */
    protected void setupStatusBar() {
        StatusBarUtil.setStatusBar(this, true);
    }

    /**
     * Activity 布局文件id
     *
     * @return layout id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化 UI 控件
     *
     * @param savedInstanceState 传递数据Bundle
     */
    protected abstract void initViews(@Nullable Bundle savedInstanceState);

    /**
     * 绑定 UI 事件
     */
    protected abstract void initListeners();

    /**
     * 加载 UI 数据
     */
    protected abstract void loadData();
}
