/*
 * Shows a bottom-sheet summary of an audio room: its cover, title, uid, notice and top three gift
 * contributors. Depending on role flags, it also shows either auto-invite and party-mode switches
 * or a follow button. Callers set the flags and ids through the setters before the dialog is
 * shown, because initEvents reads them once to choose which rows appear. Room data lives in the
 * activity's AudioViewModel; onRoomInfoLoaded writes fresh values into it and updateSwitches
 * redraws from it. Each switch or follow tap shows loading, calls a view model, and updates the
 * views on success or toasts the server message on failure.
 */
package com.lorbevia.mangostar.ui.audio.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProviders
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.Contribution
import com.lorbevia.mangostar.data.model.GiftRank
import com.lorbevia.mangostar.data.model.RankPeriod
import com.lorbevia.mangostar.data.model.RoomInfo
import com.lorbevia.mangostar.data.model.UserBase
import com.lorbevia.mangostar.databinding.DialogRoomInfo2Binding
import com.lorbevia.mangostar.event.AmountEvent
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.network.api.request.ResultCode
import com.lorbevia.mangostar.loader.image.ImageLoader2
import com.lorbevia.mangostar.loadImageDefault
import com.lorbevia.mangostar.setClickListener
import com.lorbevia.mangostar.ui.base.vb.BaseVBDialog
import com.lorbevia.mangostar.ui.me.info.activity.ContributionActivity
import com.lorbevia.mangostar.ui.widget.ConfirmDialog
import com.lorbevia.mangostar.util.ClickGuard
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.AudioViewModel
import com.lorbevia.mangostar.vm.GiftViewModel
import com.lorbevia.mangostar.vm.RelationViewModel
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class AudioRoomInfoDialog : BaseVBDialog<DialogRoomInfo2Binding>() {

    override fun inflateBinding(inflater: LayoutInflater): DialogRoomInfo2Binding {
        return DialogRoomInfo2Binding.inflate(inflater)
    }

    private lateinit var audioViewModel: AudioViewModel

    private lateinit var giftViewModel: GiftViewModel

    private lateinit var relationViewModel: RelationViewModel

    /**
     * Used only by changeMode and changeAutoInvite; every other request here uses
     * audioViewModel.currentLiveId instead. It stays 0 if setLiveId is never called.
     */
    private var liveId: Long = 0L

    /**
     * Only shown through the formatted uid text; no request here sends it.
     */
    private var userId: Long = 0L

    /**
     * Together with canEditNotice, it picks the layout in initEvents: with neither set, the
     * switches are hidden and the follow button is shown.
     */
    private var isHost: Boolean = false

    /**
     * Also chooses the notice editor in onClick. When true, the follow button is made INVISIBLE,
     * so it keeps its space.
     */
    private var canEditNotice: Boolean = false

    /**
     * Changed after the first read only when an updateFollow call succeeds, so the button shows
     * the last state the server confirmed.
     */
    private var isFollowed: Boolean = false

    fun setHost(value: Boolean) {
        isHost = value
    }

    fun setFollowed(value: Boolean) {
        isFollowed = value
    }

    fun setCanEditNotice(value: Boolean) {
        canEditNotice = value
    }

    /**
     * Shown when the live title is null or empty.
     */
    private var defaultTitle: String = ""

    fun setDefaultTitle(title: String) {
        defaultTitle = title
    }

    fun setUserId(userId: Long) {
        this.userId = userId
    }

    fun setLiveId(liveId: Long) {
        this.liveId = liveId
    }

    // Values sent to and compared with the party detail's mode
    private val partyModeOn  = 0

    /**
     * Party mode uses 0 for on and 1 for off, the reverse of the auto-invite pair, so the two
     * pairs must not be swapped.
     */
    private val partyModeOff = 1

    // Values sent to and compared with the party detail's auto-invite flag
    private val autoInviteOn  = 1

    private val autoInviteOff = 0

    override fun onClick(v: View) {
        // Rapid repeat taps are dropped before dispatch. Because binding is nullable, taps that
        // arrive after the view is gone do nothing.
        if (ClickGuard.isFastDoubleClick(v)) {
            return
        }
        binding?.apply {
            when (v) {
                linTimerZone  -> {
                    // Opens the contribution ranking for the current room and closes this sheet.
                    startActivity(ContributionActivity.createIntent(requireContext(),
                                                                    audioViewModel.currentLiveId))
                    dismissAllowingStateLoss()
                }

                linZoomIn -> {
                    // Editors get the edit dialog as a child, so this sheet stays open and its
                    // notice text is replaced with the saved text. Others get a read-only dialog
                    // on the parent manager, so it survives this sheet being dismissed right
                    // after.
                    if (canEditNotice) {
                        val dialog = AudioRoomNoticeEditDialog()
                        dialog.setOnNoticeSavedListener { text ->
                            binding?.tvVideo?.text = text
                        }
                        dialog.show(childFragmentManager, "AudioRoomNoticeEditDialog")
                    } else {
                        val dialog = RoomNoticeDialog()
                        dialog.liveId = audioViewModel.currentLiveId
                        dialog.canEdit = false
                        dialog.show(parentFragmentManager, "RoomNoticeDialog")
                        dismissAllowingStateLoss()
                    }
                }

                linRoomClear  -> {
                    // The icon's selected state is the current value, and the request asks for the
                    // opposite. For example, a selected icon (auto-invite 1) sends 0.
                    changeAutoInvite(if (ivRoomInfo.isSelected) autoInviteOff else autoInviteOn)
                }

                linMirror -> {
                    // A selected icon means mode 0, so tapping it sends 1, and tapping an
                    // unselected one sends 0.
                    changeMode(if (ivVideo.isSelected) partyModeOff else partyModeOn)
                }

                tvMicroPhone -> {
                    // Following is sent at once, while unfollowing first asks the server whether
                    // the user must be warned.
                    if (!isFollowed) {
                        changeFollow(true)
                    } else {
                        requestUnfollow()
                    }
                }
            }
        }
    }

    override fun initView(dialog: Dialog) {
        // Makes the sheet full width and anchors it to the bottom; back or an outside touch closes
        // it.
        val window = dialog.window
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                          WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Scoped to the activity so the room data and currentLiveId are shared with the room
        // screen; the other two view models belong to this dialog alone.
        audioViewModel = ViewModelProviders.of(requireActivity()).get(AudioViewModel::class.java)
        giftViewModel = ViewModelProviders.of(this).get(GiftViewModel::class.java)
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel::class.java)
    }

    override fun initEvents(savedInstanceState: Bundle?) {
        super.initEvents(savedInstanceState)
        // Any missing level returns early, which also skips binding the click listeners below.
        val liveEntryData = audioViewModel.liveEntryData.value ?: return
        val liveFull = liveEntryData.liveFull ?: return
        val liveInfo = liveFull.live ?: return
        binding?.apply {
            ImageLoader2.loadRoundedImage(requireContext(),
                                          liveInfo.cover,
                                          16,
                                          R.drawable.ic_chat_default,
                                          R.drawable.ic_chat_default,
                                          ivTimingZone)
            val title = if (liveInfo.title.isNullOrEmpty()) {
                defaultTitle
            } else {
                liveInfo.title
            }
            tvMirror.text = title
            // Formatting with Locale.ENGLISH keeps the digits ASCII whatever the device locale.
            tvZoomIn.text = String.format(Locale.ENGLISH, getString(R.string.uid), userId)
            // If neither flag is set, only the follow button is shown. A host who cannot edit sees
            // the switches and the follow button. Anyone who can edit sees the switches, with the
            // follow button kept invisible.
            if (!canEditNotice && !isHost) {
                linRoomClear.visibility = View.GONE
                linMirror.visibility = View.GONE
                tvMicroPhone.visibility = View.VISIBLE
                updateFollowButton()
            } else {
                linRoomClear.visibility = View.VISIBLE
                linMirror.visibility = View.VISIBLE
                if (canEditNotice) {
                    tvMicroPhone.visibility = View.INVISIBLE
                } else {
                    tvMicroPhone.visibility = View.VISIBLE
                    updateFollowButton()
                }
            }
            setClickListener(this@AudioRoomInfoDialog,
                                linTimerZone,
                                linZoomIn,
                                linRoomClear,
                                linMirror,
                                tvMicroPhone)
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Both requests start when listeners are set up, and their results update the views
        // whenever they arrive.
        audioViewModel.loadRoomInfo(audioViewModel.currentLiveId).observe(this) { response ->
            onRoomInfoLoaded(response)
        }
        // Asks for daily received-gift ranks for this room; onContributionLoaded reads no more
        // than the first three entries.
        giftViewModel.loadReceivedGiftRanks("Indonesia",
                                            audioViewModel.currentLiveId,
                                            RankPeriod.DAILY,
                                            0,
                                            3).observe(this) { response ->
            onContributionLoaded(response)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    private fun updateFollowButton() {
        // A followed state dims the button to 32% opacity and switches its label to "following".
        val alpha = if (isFollowed) 0.32f else 1.0f
        val textRes = if (isFollowed) R.string.following else R.string.follow
        binding?.tvMicroPhone?.alpha = alpha
        binding?.tvMicroPhone?.setText(textRes)
    }

    private fun updateSwitches() {
        // If partyDetail is missing, the notice text becomes null and both comparisons are false,
        // so both switches show as off.
        val data = audioViewModel.liveEntryData.value ?: return
        binding?.tvVideo?.text = data.liveFull?.liveDetail?.partyDetail?.notify
        binding?.ivRoomInfo?.isSelected = data.liveFull?.liveDetail?.partyDetail?.autoInvite == autoInviteOn
        binding?.ivVideo?.isSelected = data.liveFull?.liveDetail?.partyDetail?.mode == partyModeOn
    }

    private fun onRoomInfoLoaded(response: ApiResult<RoomInfo>) {
        // On success, three fields are written into the shared liveEntryData object in place,
        // without posting a new value, and the views are redrawn from it. On failure, the message
        // is shown and the sheet closes.
        if (response.isSuccess) {
            val info = response.data ?: return
            val data = audioViewModel.liveEntryData.value ?: return
            data.liveFull?.liveDetail?.partyDetail?.autoInvite = info.autoInvite
            data.liveFull?.liveDetail?.partyDetail?.mode = info.mode
            data.liveFull?.liveDetail?.partyDetail?.notify = info.notify
            updateSwitches()
        } else {
            ToastUtils.showShortToast(response.message)
            dismissAllowingStateLoss()
        }
    }

    private fun showReminder(message: String) {
        // Confirming performs the unfollow; cancelling only closes this prompt.
        val dialog = ConfirmDialog.newInstance(true)
        dialog.setMessage(message)
        dialog.setOkClickListener {
            changeFollow(false)
            dialog.dismiss()
        }
        dialog.setCancelClickListener { dialog.dismiss() }
        dialog.show(childFragmentManager, "reminder_dialog")
    }

    private fun requestUnfollow() {
        showLoading()
        relationViewModel.checkBehavior("unfollow",
                                         audioViewModel.currentLiveId).observe(this) { response ->
            when (response.code) {
                ResultCode.S_OK -> {
                    changeFollow(false)
                }

                ResultCode.S_TIPS -> {
                    cancelLoading()
                    showReminder(response.message)
                }

                else -> {
                    cancelLoading()
                    ToastUtils.showShortToast(response.message)
                }
            }
        }
    }

    private fun changeMode(value: Int) {
        showLoading()
        audioViewModel.changeMode(liveId, value).observe(this) { result ->
            cancelLoading()
            if (result.isSuccess) {
                // Selection follows the value sent, not the previous state; sending 0 selects the
                // icon.
                binding?.ivVideo?.isSelected = value == partyModeOn
            } else {
                ToastUtils.showShortToast(result.message)
            }
        }
    }

    private fun onContributionLoaded(result: ApiResult<List<GiftRank>>) {
        // A failed or empty result leaves the avatars as they were.
        if (result.isSuccess && !result.data.isNullOrEmpty()) {
            val data = result.data!!
            val contribution = Contribution()
            var user: UserBase?
            for (index in data.indices) {
                user = data[index].user
                // Entries map by position: index 0 becomes the first avatar, 1 the second and 2
                // the third, and any later entries are ignored. With only two entries, thirdUser
                // stays unset.
                when (index) {
                    0    -> contribution.firstUser = user
                    1    -> contribution.secondUser = user
                    2    -> contribution.thirdUser = user
                }
            }
            bindContribution(contribution)
        }
    }

    private fun changeFollow(isFollow: Boolean) {
        showLoading()
        relationViewModel.updateFollow(isFollow,
                                    audioViewModel.currentLiveId).observe(this) { response ->
            cancelLoading()
            // On success, local state and the button are updated, and an AmountEvent with the new
            // follow flag and room id is posted on the default EventBus. On failure, the previous
            // state is kept.
            if (response.isSuccess) {
                isFollowed = isFollow
                updateFollowButton()
                EventBus.getDefault().post(AmountEvent(isFollow, audioViewModel.currentLiveId))
            } else {
                ToastUtils.showShortToast(context, response.message)
            }
        }
    }

    private fun changeAutoInvite(value: Int) {
        showLoading()
        audioViewModel.changeAutoInvite(value, liveId).observe(this) { response ->
            cancelLoading()
            if (response.isSuccess) {
                // Mirrors changeMode: sending 1 selects the icon and sending 0 clears it.
                binding?.ivRoomInfo?.isSelected = value == autoInviteOn
            } else {
                ToastUtils.showShortToast(response.message)
            }
        }
    }

    private fun bindContribution(contribution: Contribution?) {
        // A missing user passes a null avatar into loadImageDefault for that slot.
        if (contribution != null) {
            val firstUser = contribution.firstUser
            val secondUser = contribution.secondUser
            val thirdUser = contribution.thirdUser
            binding?.apply {
                avatarFirstIv.loadImageDefault(requireContext(), firstUser?.avatar)
                avatarSecondIv.loadImageDefault(requireContext(), secondUser?.avatar)
                avatarThirdIv.loadImageDefault(requireContext(), thirdUser?.avatar)
            }
        }
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Runs from onDestroyView, so cached views do not outlive the view hierarchy.
     */
    override fun clearViews() = viewCache.clear()
}
