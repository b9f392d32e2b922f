package com.lorbevia.mangostar.ui.base.vb

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.ui.widget.LoadingDialog
import com.lorbevia.mangostar.util.StatusBarUtil
import me.jessyan.autosize.AutoSizeCompat

/**
 * 基础布局Activity
 */
abstract class BaseVBActivity<VB : ViewBinding> :
    AppCompatActivity(),
    View.OnClickListener {

    private var loadingDialog: LoadingDialog? = null
    protected var binding: VB? = null

    override fun getResources(): Resources {
        // Global density is adjusted only on the main thread; calls from other threads return the
        // resources unchanged.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        }
        return super.getResources()
    }

    /**
     * Dismiss loading dialog with optional message.
     * @param isSuccess true for success message, false for error message
     * @param tip optional status message to display before dismissing
     * @param shouldFinish whether to finish activity after dismissing
     */
    fun cancelLoading(
        isSuccess: Boolean = true,
        tip: String = "",
        shouldFinish: Boolean = false
    ) {
        val loadingDialog = loadingDialog ?: return
        // Returns quietly if the dialog was never shown or the activity is already finishing.
        if (!loadingDialog.isAdded || isFinishing) {
            return
        }

        if (!TextUtils.isEmpty(tip)) {
            if (isSuccess) {
                loadingDialog.showSuccess(tip)
            } else {
                loadingDialog.showError(tip)
            }

            // The success or error tip stays visible for 2 seconds before the dialog is dismissed.
            loadingDialog.view?.postDelayed({
                dismissLoadingDialog(shouldFinish)
            }, 2000)
        } else {
            loadingDialog.dismissAllowingStateLoss()
            if (shouldFinish) {
                finish()
            }
        }
    }

    private fun dismissLoadingDialog(shouldFinish: Boolean) {
        // The delayed dismiss can run after the activity has been destroyed, so the state is
        // checked again before touching the dialog.
        if (isDestroyed || isFinishing) {
            return
        }

        loadingDialog?.takeIf { it.isAdded }?.let { dialog ->
            dialog.dismissAllowingStateLoss()
            if (shouldFinish) {
                finish()
            }
        }
    }

    /**
     * Show loading dialog.
     * @param cancelable whether the dialog can be cancelled
     */
    fun showLoading(tip: String = getString(R.string.loading), cancelable: Boolean = true) {
        // The dialog is created once, so the cancelable flag from the first call applies to every
        // later show.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog().apply {
                setDialogCancelable(cancelable)
            }
        }
        // Skips showing when the dialog is already added, so repeated calls do not stack dialogs.
        loadingDialog?.takeIf { !it.isAdded }?.let { dialog ->
            dialog.show(supportFragmentManager, LoadingDialog::class.java.name)
        }
    }

    /**
     * 初始化状态栏
     */
    open fun initStatusBar() {
        StatusBarUtil.setStatusBarColor(this, Color.WHITE)
        StatusBarUtil.setStatusBarAlpha(this, 0)
        StatusBarUtil.setLightStatusBar(this, true)
    }

    /**
     * @param savedInstanceState If the activity is being re-initialized after
     * previously being shut down then this Bundle contains the data it most
     * recently supplied in [.onSaveInstanceState]. **Note: Otherwise it is null.**
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()

        // The binding is set before initView, and then initListener and loadData run in that
        // order.
        inflateBinding()?.let {
            binding = it
            setContentView(binding!!.getRoot())
        }
        initView(savedInstanceState)
        initListener(savedInstanceState)
        loadData()
    }

    /**
     * Initialize the view.
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * 关联视图
     *
     * @return viewBinding
     */
    abstract fun inflateBinding(): VB?

    /**
     * Initialize listeners for the view.
     */
    abstract fun initListener(savedInstanceState: Bundle?)

    /**
     * Load data for the view.
     *
     */
    abstract fun loadData()

    override fun onDestroy() {
        // 释放loading窗
        loadingDialog?.let {
            if (it.isAdded) {
                it.dismissAllowingStateLoss()
            }
        }
        // The binding is released so the destroyed view tree is no longer referenced.
        binding = null
        super.onDestroy()
    }
}
