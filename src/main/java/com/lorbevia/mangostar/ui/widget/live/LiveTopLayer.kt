/*
 * A FrameLayout that hosts fragments, mainly a ConfirmDialog, through the fragment manager that
 * roomController supplies. Each fragment operation opens its own transaction through the
 * fragmentTransaction getter and commits it allowing state loss. While roomController or its
 * manager is null, every such call does nothing. release empties the host manager, while onShow,
 * onHide and onRelease have empty bodies.
 */
package com.lorbevia.mangostar.ui.widget.live

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.lorbevia.mangostar.ui.widget.ConfirmDialog

class LiveTopLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var roomController: LiveVideoHost? = null

    /**
     * Each read begins a brand-new transaction, so a caller must chain its operation and commit on
     * the same read. It is null when there is no controller or manager.
     */
    private val fragmentTransaction: FragmentTransaction?
        get() = roomController?.getHostFragmentManager()?.beginTransaction()


    /**
     * Removes every fragment the host manager holds, not only those this layer added, and commits
     * one transaction per fragment.
     */
    fun clearFragments() {
        roomController?.getHostFragmentManager()?.fragments?.let {
            for (fragment in it) {
                removeFragment(fragment)
            }
        }
    }

    fun removeFragment(fragment: Fragment) {
        fragmentTransaction?.remove(fragment)?.commitAllowingStateLoss()
    }

    fun onShow() {

    }

    fun onHide() {

    }

    fun release() {
        clearFragments()
    }

    fun onRelease() {}


    /**
     * When a button is hidden, its text and listener are skipped. A visible button runs its
     * optional action first and then dismisses the dialog. For example, okVisible false with
     * cancelText "Back" shows a single "Back" button.
     */
    fun showConfirmDialog(
            message: String,
            cancelable: Boolean = true,
            cancelText: String? = null,
            okText: String? = null,
            cancelVisible: Boolean = true,
            okVisible: Boolean = true,
            cancelAction: (() -> Unit)? = null,
            okAction: (() -> Unit)? = null) {
        val confirmDialog = ConfirmDialog.newInstance(cancelable).apply { setMessage(message) }
        if (!cancelVisible) confirmDialog.setCancelVisible(false)
        else {
            cancelText?.let { confirmDialog.setCancelText(it) }
            confirmDialog.setCancelClickListener { confirmClick(cancelAction, confirmDialog, it) }
        }
        if (!okVisible) confirmDialog.setOkVisible(false)
        else {
            okText?.let { confirmDialog.setOkText(okText) }
            confirmDialog.setOkClickListener { cancelClick(okAction, confirmDialog, it) }
        }
        replaceFragment(confirmDialog)
    }

    /**
     * Both click helpers behave the same, running the action if present and then dismissing. The
     * clicked view is not used.
     */
    private fun confirmClick(action: (() -> Unit)?, confirmDialog: ConfirmDialog, view: View) {
        action?.invoke()
        confirmDialog.dismissAllowingStateLoss()
    }

    private fun cancelClick(action: (() -> Unit)?, confirmDialog: ConfirmDialog, view: View) {
        action?.invoke()
        confirmDialog.dismissAllowingStateLoss()
    }

    fun replaceFragment(fragment: Fragment) {
        // Uses this view's own id as the container id, so the layer must have an id that the host
        // manager can resolve.
        fragmentTransaction?.replace(id, fragment)?.commitAllowingStateLoss()
    }

}
