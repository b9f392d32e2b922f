/*
 * Base class for view-binding dialog fragments. onCreateDialog builds a ListenerDialog with the
 * given theme, onCreateView inflates the subclass binding, and onViewCreated runs initView and
 * then an optional callback. onActivityCreated then runs initData, initEvents and initListeners in
 * that order. The binding and the views cache exist only between view creation and onDestroyView.
 * Loading indicators are not kept here; they are forwarded to whichever base activity is on top.
 */
package com.lorbevia.mangostar.ui.base.vb

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.manager.ActivityManager
import com.lorbevia.mangostar.ui.base.BaseActivity
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog
import com.lorbevia.mangostar.util.LogUtil

/**
 * 基础弹窗Dialog
 */
abstract class BaseVBDialog<VB : ViewBinding> @JvmOverloads constructor(
    @param:StyleRes private val themeResId: Int = R.style.NoDimDialogStyle
) : AppCompatDialogFragment(), View.OnClickListener {

    /**
     * Int-keyed view cache that clearViews empties after every onDestroyView.
     */
    val views = mutableMapOf<Int, View>()

    var binding: VB? = null
        private set

    abstract fun initView(dialog: Dialog)

    /**
     * 初始化数据
     *
     * @param state [AppCompatDialogFragment.onActivityCreated] 参数
     */
    open fun initData(state: Bundle?) {}

    /**
     * 关联视图
     *
     * @param inflater [layoutInflater]
     * @return viewBinding
     */
    abstract fun inflateBinding(inflater: LayoutInflater): VB?

    /**
     * 初始化视图事件
     *
     * @param state [AppCompatDialogFragment.onActivityCreated] 参数
     */
    open fun initEvents(state: Bundle?) {}

    /**
     * 初始化监听事件
     *
     */
    open fun initListeners() {}

    /**
     * 关闭回调
     */
    private var dismissCallback: (() -> Unit)? = null

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        dismissCallback?.invoke()
    }

    override fun onActivityCreated(state: Bundle?) {
        super.onActivityCreated(state)
        initData(state)
        initEvents(state)
        initListeners()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismissCallback?.invoke()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ListenerDialog(requireActivity(), themeResId)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If inflateBinding returns null, no view is created, so the fragment never calls
        // onViewCreated and initView is skipped.
        binding = inflateBinding(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this point binding stays null until the next onCreateView, so callers must not use
        // it between these two calls.
        binding = null
        clearViews()
    }

    /**
     * onViewCreated 回调
     */
    private var viewCreatedCallback: (() -> Unit)? = null

    /**
     * onViewCreated 回调
     *
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dialog!! throws if the fragment is not shown as a dialog; normally it is the
        // ListenerDialog from onCreateDialog.
        initView(dialog!!)
        viewCreatedCallback?.invoke()
    }

    fun cancelLoading() {
        // If the top activity is neither base activity type, nothing happens.
        when (val currentActivity = ActivityManager.getInstance().getTop()) {
            is BaseVBActivity<*> -> currentActivity.cancelLoading()
            is BaseActivity -> currentActivity.dismissLoading()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Flushing pending transactions first lets findFragmentByTag see a dialog added by an
            // earlier show call, so rapid repeated calls add it only once.
            manager.executePendingTransactions()
            val ft = manager.beginTransaction()
            // Adds the dialog only if this instance is not already added and no fragment holds the
            // tag; otherwise the call does nothing.
            if (!isAdded && manager.findFragmentByTag(tag) == null && !manager.fragments.contains(
                    this
                )
            ) {
                ft.add(this, tag)
                ft.commitAllowingStateLoss()
            }
        } catch (e: IllegalStateException) {
            LogUtil.error(
                BaseVBDialog::class.java.name, e.localizedMessage
            )
        }
    }

    fun showLoading(isCancelable: Boolean = true) {
        // The cancelable flag goes as a named argument to the VB activity and positionally to
        // BaseActivity.
        when (val currentActivity = ActivityManager.getInstance().getTop()) {
            is BaseVBActivity<*> -> currentActivity.showLoading(cancelable = isCancelable)
            is BaseActivity -> currentActivity.showLoading(isCancelable)
        }
    }


    /**
     * 清空视图
     *
     */
    open fun clearViews() {
        views.clear()
    }
}
