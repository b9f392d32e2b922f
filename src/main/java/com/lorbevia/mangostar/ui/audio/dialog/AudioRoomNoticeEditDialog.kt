/*
 * Lets the user edit a room notice in a bottom dialog and save it through the activity-scoped
 * AudioViewModel. initEvents needs audioViewModel, which initData assigns. initEvents reads the
 * notice cached in the view model's live entry to prefill the field, and wires a watcher that
 * drives the counter and the submit button. A submit tap hides the keyboard and sends the raw
 * text. handleSaveResult then either writes the text back into the cached live detail, notifies
 * the listener and closes, or shows the response message.
 */
package com.lorbevia.mangostar.ui.audio.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.lorbevia.mangostar.databinding.ViewstubRoomNoticeBinding
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.setClickListener
import com.lorbevia.mangostar.ui.base.vb.BaseVBDialog
import com.lorbevia.mangostar.util.ClickGuard
import com.lorbevia.mangostar.util.KeyboardUtil
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.AudioViewModel
import java.util.Locale

class AudioRoomNoticeEditDialog : BaseVBDialog<ViewstubRoomNoticeBinding>() {

    /**
     * Taken from the activity's ViewModelProvider in initData, so it is the instance shared at
     * activity scope; being lateinit, any use before initData throws.
     */
    private lateinit var audioViewModel: AudioViewModel
    /**
     * Called with the saved text only after a successful save, right before the dialog closes.
     */
    private var onNoticeSavedListener: ((noticeText: String) -> Unit)? = null

    /**
     * Sends the text as typed, untrimmed, so leading and trailing spaces are saved even though the
     * counter and button ignore them.
     */
    private fun submitNotice() {
        val theBinding = binding ?: return
        val noticeText = theBinding.editEt.text?.toString() ?: return
        showLoading()
        // The result LiveData is observed with this dialog as lifecycle owner, so a response
        // arriving after the dialog is destroyed is not delivered.
        audioViewModel.saveNotice(noticeText).observe(this, Observer { response ->
            handleSaveResult(noticeText, response)
        })
    }

    private fun handleSaveResult(noticeText: String, response: ApiResult<*>) {
        // The loading indicator is cancelled first on both the success and the failure path.
        cancelLoading()
        if (response.isSuccess()) {
            // Writes the new text into the cached live entry, which initEvents reads as the
            // prefill the next time the dialog opens; any null link in the chain skips the write.
            audioViewModel.liveEntryData.value?.liveFull?.liveDetail?.partyDetail?.notify = noticeText
            onNoticeSavedListener?.invoke(noticeText)
            dismissAllowingStateLoss()
        } else {
            ToastUtils.showShortToast(response.message)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewstubRoomNoticeBinding {
        return ViewstubRoomNoticeBinding.inflate(inflater)
    }

    fun setOnNoticeSavedListener(listener: ((noticeText: String) -> Unit)?) {
        this.onNoticeSavedListener = listener
    }

    override fun onClick(v: View) {
        // Repeated taps within the guard's window are dropped, so one burst of taps cannot start
        // two saves.
        if (ClickGuard.isFastDoubleClick(v)) return
        val theBinding = binding ?: return
        when (v) {
            theBinding.closeView -> {
                dismissAllowingStateLoss()
            }
            theBinding.submitView -> {
                KeyboardUtil.hideKeyboard(requireContext(), theBinding.editEt)
                submitNotice()
            }
        }
    }

    override fun initView(dialog: Dialog) {
        dialog.window?.run {
            // Full width and wrapped height, anchored to the bottom of the screen; back or a tap
            // outside dismisses it.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)// 设置dialog初始位置
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        audioViewModel = ViewModelProviders.of(requireActivity()).get(AudioViewModel::class.java)
    }

    override fun initEvents(savedInstanceState: Bundle?) {
        super.initEvents(savedInstanceState)
        // Without cached live detail the method returns here, leaving the field empty and the
        // close and submit views without click listeners.
        val live = audioViewModel.liveEntryData.value?.liveFull?.liveDetail ?: return
        val theBinding = binding ?: return
        // Registered before setText, so prefilling the field also runs this watcher.
        theBinding.editEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Counts the trimmed text: for "  hi " the counter shows 2/200 and submit is
                // enabled, while whitespace only gives 0/200 with submit dimmed to 0.3 and
                // disabled.
                val length = s?.run {
                    trim().length
                } ?: 0
                binding?.countView?.text = String.format(Locale.ENGLISH, "%d/200", length)
                theBinding.submitView.alpha = if (length > 0) 1f else 0.3f
                theBinding.submitView.isEnabled = length > 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        val initialNotice = live.partyDetail.notify ?: ""
        theBinding.editEt.setText(initialNotice)
        // Places the cursor at the end of the prefilled text.
        theBinding.editEt.setSelection(initialNotice.length)
        // Reapplies the button state from the trimmed initial text after the watcher has run.
        theBinding.submitView.alpha = if (initialNotice.trim().isNotEmpty()) 1f else 0.3f
        theBinding.submitView.isEnabled = initialNotice.trim().isNotEmpty()
        setClickListener(this, theBinding.closeView, theBinding.submitView)
    }

    override fun clearViews() {
        // viewCache is emptied every time the view is destroyed.
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()
}
