/*
 * Base class for view-binding fragments that adds one-time lazy loading and a lifecycle hook aware
 * of visibility. onCreate registers an observer and calls initData. onCreateView inflates the
 * binding and calls initView before returning the root, and the first onResume calls lazyLoad.
 * onLifecycleEvent receives lifecycle events but gets no ON_RESUME while this fragment or any
 * ancestor is hidden. onHiddenChanged pushes ON_PAUSE or ON_RESUME down through nested
 * BaseVBFragment children. The fragment also owns a loading dialog, shown in its child fragment
 * manager and dismissed when its view is destroyed.
 */
package com.lorbevia.mangostar.ui.base.vb

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.ui.widget.LoadingDialog

/**
 * 基础Vb布局Fragment
 */
abstract class BaseVBFragment<VB : ViewBinding> : Fragment(), View.OnClickListener {

    /**
     * Int-keyed view cache, emptied by clearViews after each onDestroyView.
     */
    val views = mutableMapOf<Int, View>()

    /**
     * It is set on the first onResume and never reset here, so lazyLoad runs once per fragment
     * instance, not once per view.
     */
    protected var hasLoaded = false

    var binding: VB? = null
        private set

    /**
     * A subclass sets this to false to keep the binding after onDestroyView; the next onCreateView
     * replaces it.
     */
    protected var clearBindingOnDestroy: Boolean = true

    /**
     * 生命周期观察者，Fragment 在层次结构中被隐藏时不分发 ON_RESUME
     */
    private val lifecycleObserver by lazy {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // A fragment that becomes visible after being hidden gets its ON_RESUME through
                // onHiddenChanged instead.
                if (!this.isHiddenInHierarchy) {
                    this.onLifecycleEvent(event)
                }
            } else {
                this.onLifecycleEvent(event)
            }
        }
    }

    /**
     * bool值来识别当前 Fragment 是否被隐藏，包括其在 Fragment 层次结构中的隐藏状态
     *
     * @return true 如果当前 Fragment 及其任何父 Fragment 被隐藏，否则返回 false
     */
    private val isHiddenInHierarchy: Boolean
        get() {
            // 检查自身是否被隐藏
            if (this.isHidden) {
                return true
            }

            // 检查父 Fragment 的隐藏状态(确保如果当前 Fragment 被嵌套在其他 Fragment 中，父 Fragment 的隐藏状态也能够被检测)
            var parent = this.parentFragment
            // The loop walks ancestors up to the root; for example, a visible child inside a
            // hidden parent counts as hidden.
            while (parent != null) {
                if (parent.isHidden) {
                    return true // 父 Fragment 被隐藏
                }
                parent = parent.parentFragment
            }

            return false
        }

    /**
     * 当 Fragment 生命周期事件发生时调用
     *
     * @param event 生命周期事件
     */
    open fun onLifecycleEvent(event: Lifecycle.Event) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(lifecycleObserver)
        // initData runs before any view exists, so it cannot use binding.
        initData(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = inflateBinding(inflater)
        // initView receives the new root before it is returned, or null if inflateBinding returned
        // null.
        initView(binding?.root, savedInstanceState)
        return binding?.root
    }

    override fun onDestroyView() {
        // 释放loading窗
        loadingDialog?.let {
            if (it.isAdded) {
                it.dismissAllowingStateLoss()
            }
        }
        if (clearBindingOnDestroy) binding = null
        super.onDestroyView()
        clearViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(lifecycleObserver)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // hidden=true maps to ON_PAUSE and false to ON_RESUME. checkHidden is false at the top
        // because this fragment's own hidden flag just changed and is the reason for the dispatch.
        super.onHiddenChanged(hidden)
        // 统筹所有子Fragment生命周期
        dispatchLifecycleEvent(hidden, false)
    }

    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            hasLoaded = true
            lazyLoad()
        }
    }

    /**
     * 初始化视图
     *
     * @param view 视图
     * @param savedInstanceState 保存的实例状态
     */
    abstract fun initView(view: View?, savedInstanceState: Bundle?)

    /**
     * 懒加载
     *
     */
    abstract fun lazyLoad()

    /**
     * 初始化数据
     *
     * @param savedInstanceState 保存的实例状态
     */
    abstract fun initData(savedInstanceState: Bundle?)

    /**
     * 关联视图
     *
     * @return viewBinding
     */
    abstract fun inflateBinding(inflater: LayoutInflater): VB?

    /**
     * 统筹管理所有 Fragment 的生命周期事件
     *
     * @param isPause 是否为暂停事件
     * @param checkHidden 是否检查隐藏状态
     */
    private fun dispatchLifecycleEvent(isPause: Boolean, checkHidden: Boolean) {
        if (isAdded) {
            // 处理当前 Fragment 的生命周期事件
            if (isResumed && (!checkHidden || !isHidden)) {
                // The top fragment fires whatever its hidden flag says. Children fire only if they
                // are resumed and not hidden themselves, so a child hidden on its own stays quiet
                // when its parent is shown.
                onLifecycleEvent(if (isPause) Lifecycle.Event.ON_PAUSE else Lifecycle.Event.ON_RESUME)
            }
            // 递归向下处理所有子 Fragment
            for (childFragment in childFragmentManager.fragments) {
                // 递归传递生命周期事件
                if (childFragment is BaseVBFragment<*>) {
                    // Recursion only descends through BaseVBFragment children; a plain Fragment
                    // child stops the event from reaching its own descendants.
                    childFragment.dispatchLifecycleEvent(isPause, true)
                }
            }
        }
    }

    /**
     * 清空视图
     *
     */
    open fun clearViews() {
        views.clear()
    }

    private var loadingDialog: LoadingDialog? = null

    private fun dismissLoadingDialog(shouldFinish: Boolean) {
        // This guards the delayed dismissal that cancelLoading posts, since the fragment may be
        // removed within those 2 seconds.
        if (!isAdded || isDetached) {
            return
        }

        loadingDialog?.takeIf { it.isAdded }?.let { dialog ->
            dialog.dismissAllowingStateLoss()
            if (shouldFinish) {
                activity?.finish()
            }
        }
    }

    fun showLoading(tip: String = getString(R.string.loading), cancelable: Boolean = true) {
        // The dialog is created once and reused, so the cancelable flag from the first call holds
        // for all later calls.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog().apply {
                setDialogCancelable(cancelable)
            }
        }
        loadingDialog?.takeIf { !it.isAdded }?.let { dialog ->
            dialog.show(childFragmentManager, LoadingDialog::class.java.name)
        }
    }

    fun cancelLoading(
        isSuccess: Boolean = true,
        tip: String = "",
        shouldFinish: Boolean = false
    ) {
        val loadingDialog = loadingDialog ?: return
        // Nothing happens if no loading dialog was ever shown or it is no longer added.
        if (!loadingDialog.isAdded || isDetached) {
            return
        }

        // With a tip, the success or error state shows for 2000 ms before the posted dismissal;
        // without one the dialog closes at once.
        if (!TextUtils.isEmpty(tip)) {
            if (isSuccess) {
                loadingDialog.showSuccess(tip)
            } else {
                loadingDialog.showError(tip)
            }

            loadingDialog.view?.postDelayed({
                dismissLoadingDialog(shouldFinish)
            }, 2000)
        } else {
            loadingDialog.dismissAllowingStateLoss()
            if (shouldFinish) {
                // shouldFinish finishes the host activity, not just this fragment.
                activity?.finish()
            }
        }
    }
}
