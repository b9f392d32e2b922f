package com.lorbevia.mangostar.ui.audio.fragment

import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.analytics.AnalyticsManager
import com.lorbevia.mangostar.analytics.UiEvent
import com.lorbevia.mangostar.data.im.payload.PayloadType
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper
import com.lorbevia.mangostar.data.im.payload.live.LiveGift
import com.lorbevia.mangostar.data.im.payload.live.LiveLuckGift
import com.lorbevia.mangostar.data.im.payload.live.LiveNotification
import com.lorbevia.mangostar.data.im.payload.live.LiveText
import com.lorbevia.mangostar.data.im.payload.live.LiveUser
import com.lorbevia.mangostar.data.im.payload.live.LiveWish
import com.lorbevia.mangostar.data.model.Gift
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.data.model.UserBase
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.data.repository.AppConfsRepo
import com.lorbevia.mangostar.data.repository.FansRepo
import com.lorbevia.mangostar.data.repository.RickRepo
import com.lorbevia.mangostar.databinding.FragmentAudio2Binding
import com.lorbevia.mangostar.databinding.ViewstubWishListBinding
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.network.api.request.ResultCode
import com.lorbevia.mangostar.agora.AudioRoomListener
import com.lorbevia.mangostar.ui.base.vb.BaseVBFragment
import com.lorbevia.mangostar.ui.live.dialog.LiveRemindDialog
import com.lorbevia.mangostar.ui.live.dialog.PwdRequireDialog
import com.lorbevia.mangostar.ui.live.dialog.RechargeDialog
import com.lorbevia.mangostar.ui.widget.AudioRoomGuiView
import com.lorbevia.mangostar.ui.widget.QuicklySendView
import com.lorbevia.mangostar.ui.widget.live.LiveVideoHost
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.AudioViewModel
import com.lorbevia.mangostar.vm.GiftViewModel
import com.lorbevia.mangostar.vm.LiveViewModel
import com.lorbevia.mangostar.vm.RelationViewModel
import com.lorbevia.mangostar.vm.UserViewModel
import com.lorbevia.mangostar.vm.WishListViewModel

class AudioFragment2 : BaseVBFragment<FragmentAudio2Binding>(), AudioRoomListener, LiveVideoHost {

    private var liveEntryData: LiveEntryData? = null
    private var entryResponse: ApiResult<LiveEntryData>? = null
    private lateinit var audioPermission: ActivityResultLauncher<Array<String>>
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var liveViewModel: LiveViewModel
    private lateinit var relationViewModel: RelationViewModel

    private lateinit var userViewModel: UserViewModel

    private lateinit var wishViewModel: WishListViewModel

    private lateinit var giftViewModel: GiftViewModel

    private lateinit var audioViewModel: AudioViewModel

    private var quicklySendView: QuicklySendView? = null

    private var audioRoomGuiView: AudioRoomGuiView? = null

    private var wishListBinding: ViewstubWishListBinding? = null
    private var guideShown = false

    /**
     * registerForActivityResult must run before the fragment reaches STARTED, so this must be
     * called no later than onCreate. Otherwise androidx throws IllegalStateException.
     */
    private fun registerPermissionLaunchers() {
        audioPermission = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onAudioPermissionResult(it)
        }

        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onStoragePermissionResult(it)
        }
    }

    private fun showLuckGiftAnim(wrapper: PayloadWrapper<*>) {
        // The payload must be a LiveLuckGift, or the cast throws.
        val liveGift = wrapper.payload as LiveLuckGift
        binding?.liveAnimLayer?.showLiveNotification(liveGift.toLiveNotification())
    }

    private fun sendGift(gift: Gift, sendAudioGift: Boolean = false) {
        val guestSeat: Int
        val micIds: List<Long>
        val giftCounts: List<Int>
        if (sendAudioGift){
            // The audio-gift path always targets the current user at seat 0 with a count list of
            // [0], so the empty check below never stops it.
            guestSeat = 0
            giftCounts = arrayListOf(0)
            micIds = arrayListOf(currentUserId())
        }else {
            // Keys and values come from the same map, so giftCounts[i] is the count for micIds[i].
            // For example, {11→2, 12→1} gives micIds [11, 12] and giftCounts [2, 1].
            giftCounts = audioViewModel.giftSelectedMap.values.toList()
            micIds = audioViewModel.giftSelectedMap.keys.toList()
            guestSeat = binding!!.audioSeatView.indexOfUser(selectedUserId())
        }
        // Only the map path can reach this. It returns before any request when no one is selected.
        if (micIds.isEmpty()){
            ToastUtils.showShortToastRes(R.string.warn_select_user_first)
            return
        }
        // Bag gifts always pass autoJoin as false. They also skip the analytics, club-join and
        // recharge handling used for normal gifts.
        if (gift.isBag){
            giftViewModel.sendBagByAudio2(
                gift.gid, getRoomId(), currentUserId(), gift.loopId,
                gift.count, false, giftCounts, micIds, guestSeat, false
            ).observe(this) {
                if (!it.isSuccess) {
                    // The quick-send view is reset only while it is visible.
                    if (quicklySendView?.visibility == View.VISIBLE){
                        quicklySendView?.reset()
                    }
                    ToastUtils.showShortToast(it.message)
                }
            }
        }else {
            val autoJoin = FansRepo.getInstance().autoJoin
            giftViewModel.sendGiftByAudio2(
                gift.gid, getRoomId(), currentUserId(), gift.loopId,
                gift.count, autoJoin, giftCounts, micIds, guestSeat, false
            ).observe(this) {
                if (it.isSuccess) {
                    AnalyticsManager.getInstance().onSendGift(gift.count)
                    joinClubAfterGift(it, "join_club_normal")
                } else {
                    if (quicklySendView?.visibility == View.VISIBLE){
                        quicklySendView?.reset()
                    }
                    // An insufficient balance opens recharge instead of showing the server
                    // message.
                    if (ResultCode.F_BALANCE == it.code) {
                        showRechargeDialog()
                    } else {
                        ToastUtils.showShortToast(it.message)
                    }
                }
            }
        }
    }

    private fun showVipTips() {
        val wrapper = PayloadWrapper<Any>()
        wrapper.payloadType = PayloadType.LIVE_OPEN_VIP_TIPS
        binding?.pubView?.addPayload(wrapper)
    }

    private fun leaveRoom() {
        showLoading(getString(R.string.live_off))
        liveViewModel.stopLive(getRoomId())
            .observe(this) { handleLeaveResponse(it) }
    }

    private fun showNotification(wrapper: PayloadWrapper<*>) {
        val liveNotification = wrapper.payload as LiveNotification
        // Notifications whose action is "screenOfWish" are not shown as super-gift notifications.
        if (liveNotification.action != "screenOfWish") {
            binding?.liveAnimLayer?.showSuperGiftNotification(liveNotification)
        }
    }

    private fun showSystemNotice(wrapper: PayloadWrapper<Any>) {
        // The pub view is cleared even when the payload turns out to be null.
        binding?.pubView?.clearAll()
        val notification = wrapper.payload as LiveNotification? ?: return
        val liveSysText = LiveText()
        liveSysText.text = notification.html
        liveSysText.textI18n = ""
        // This rewrites the caller's wrapper into a system-text payload stamped with the current
        // time, rather than building a new one.
        wrapper.payloadType = PayloadType.LIVE_SYS_TEXT
        wrapper.time = System.currentTimeMillis()
        wrapper.payload = liveSysText
        binding?.pubView?.addPayload(wrapper)
    }

    private fun showPwdRequireDialog(roomId: Long) {
        val fragment = PwdRequireDialog.newInstance(roomId, currentUserId())
        fragment.setPrivate(false)
        binding?.liveTopLayer?.replaceFragment(fragment)
    }

    private fun loadLiveEntry() {
        // entryResponse must be set before this call. A response without data returns here and
        // leaves liveEntryData unchanged.
        val response = entryResponse!!.data ?: return
        liveEntryData = response
        if (response.liveFull.liveDetail.stopTime > 0) {
            showLiveFinish(buildLiveComplete(liveEntryData!!))
        } else if(isInLive()){
            enterRtcRoom(liveEntryData!!.partyConfig)
        } else {
            RickRepo.get().updateBanTime(liveEntryData!!.banChatEndTime)
            UserManager.getInstance().updateFirstCharge(liveEntryData!!.isFirstCharge)
            val live = liveEntryData!!.liveFull.live
            // Direct entry happens when the room is not secret or a ticket is already held.
            // Otherwise handleLiveEntry decides how to enter.
            if (!live.secretOn() || liveEntryData!!.ticket != null) {
                enterRtcRoom(liveEntryData!!.partyConfig)
            } else {
                handleLiveEntry(live)
            }
        }
    }

    private fun bindPubViewListeners() {
        binding?.pubView?.run {
            bindViewModel(this@AudioFragment2, relationViewModel)
            setOnChatLongClickListener(this@AudioFragment2::onChatLongClick)
            setOnUsernameClickListener(this@AudioFragment2::onUsernameClicked)
            setOnLuckyBoxGiftClickListener(this@AudioFragment2::onGiftPanelClick)
            setOnSendTextTipsClickListener(this@AudioFragment2::onCloseClick)
            setOnOpenVipTipsClickListener(this@AudioFragment2::onVipClick)
            setOnSuperMangoTipsClickListener(this@AudioFragment2::onSuperMangoHelpClick)
            setOnSendGiftTipsClickListener(this@AudioFragment2::onGiftClick)
            setOnJumpClickListener(this@AudioFragment2::onUrlLoaded)
        }
    }

    private fun loadSeatList(forced: Boolean) {
        showLoading()
        audioViewModel.loadSeatList(getRoomId(), forced).observe(this) {
            dismissLoadingDialog()
            if (!it.isSuccess) {
                ToastUtils.showShortToast(it.message)
            }
        }
    }

    private fun updateWishProgress(wrapper: PayloadWrapper<*>) {
        // The gift time is recorded even when the wish list view is not inflated or has no
        // matching wish.
        wishViewModel.updateGiftTime(System.currentTimeMillis())
        val gift = wrapper.payload as LiveGift
        val binding = wishListBinding ?: return
        val bulletins = binding.bulletinView.getBulletins() ?: return
        // Every bulletin is cast to LiveWish during the search, so the bulletin view must hold
        // only LiveWish items.
        val liveWish = bulletins.find { (it as LiveWish).gid == gift.gid } as LiveWish? ?: return
        // Progress is added in place before redrawing. For example, completeNumber 3 plus a gift
        // count of 2 gives 5.
        liveWish.completeNumber += gift.count
        binding.bulletinView.setData(liveWish)
    }

    private fun showRechargeDialog() {
        RechargeDialog.newInstance(currentUserId()).show(childFragmentManager, "RechargeDialog")
    }

    private fun enterLiveRoom() {
        // liveEntryData must already be loaded.
        if (liveEntryData!!.liveFull.liveDetail.stopTime > 0) {
            showLiveFinish(buildLiveComplete(liveEntryData!!))
        } else {
            enterRtcRoom(liveEntryData!!.partyConfig)
        }
    }

    private fun initAudioRoomView() {
        val mAudioRoomView = AudioRoomGuiView(requireContext())
        mAudioRoomView.setFinishAction { finishAudioRoom() }
        audioRoomGuiView = mAudioRoomView
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // If binding is gone, the view is still stored in audioRoomGuiView but never attached.
        binding?.root?.addView(mAudioRoomView, params)
    }

    private fun showEmptyUserDialog() {
        showUserDetail(null)
    }

    private fun showWelcomeMessage() {
        // Without app config no welcome is shown at all, not even the default string.
        val appConfs = AppConfsRepo().confs ?: return
        val desc = appConfs.liveWelcome
        val wrapper = PayloadWrapper<Any>()
        val liveSysText = LiveText()
        wrapper.payloadType = PayloadType.LIVE_SYS_TEXT
        wrapper.time = System.currentTimeMillis()
        wrapper.payload = liveSysText
        // When no welcome text is configured, the built-in join hint is used instead.
        if (desc == null) {
            val message = getString(R.string.party_room_join_hint)
            liveSysText.text = message
            liveSysText.textI18n = ""
        } else {
            liveSysText.text = desc.message
            liveSysText.textI18n = desc.i18nKey
        }
        binding?.pubView?.addPayload(wrapper)
    }

    private fun showLiveRemindDialog(user: UserBase, message: String, longClick: Boolean) {
        // A missing user counts as level 0, so it always gets the level dialog.
        val level = UserManager.getInstance().user?.level ?: 0
        val liveRemindDialog = LiveRemindDialog.newInstance()
        // The second option is shown only for a long-press on chat.
        liveRemindDialog.setSecondOptionVisible(longClick)
        liveRemindDialog.setConfirmClickListener {
            onRemindDialogChoice(liveRemindDialog, level, user, it)
        }
        liveRemindDialog.setCancelClickListener {
            onRemindConfirm(liveRemindDialog, user, message, it)
        }
        liveRemindDialog.show(childFragmentManager, "live_remind_dialog")
    }

    private fun loadMicStatus() {
        audioViewModel.loadMicStatus(getRoomId(), 0).observe(this) {
            if (!it.isSuccess) {
                ToastUtils.showShortToast(it.message)
            }
        }
    }

    private fun loadSeatPage(type: Int) {
        showLoading()
        audioViewModel.loadSeatPage(getRoomId(), false, type).observe(this) {
            dismissLoadingDialog()
            if (!it.isSuccess) {
                ToastUtils.showShortToast(it.message)
            }
        }
    }

    private fun hasSelectedPosition(): Boolean {
        // A negative index means the selected user holds no seat.
        return binding!!.audioSeatView.indexOfUser(selectedUserId()) >= 0
    }

    private fun setViewsVisible(hasUserData: Boolean) {
        binding?.run {
            // GONE also frees the layout space of these views. The layout is reset only when
            // showing them.
            val temp = if (hasUserData) View.VISIBLE else View.GONE
            if (hasUserData) {
                root.resetLayout()
            }
            linearLayout.visibility = temp
            imageView13.visibility = temp
            imageView6.visibility = temp
            imageView4.visibility = temp
            imageView7.visibility = temp
            linearLayout2.visibility = temp
            linearLayout3.visibility = temp
            linearLayout4.visibility = temp
        }
    }

    private fun onAudioPermissionResult(granted: Map<String, Boolean>) {
        // Any single denial counts as denied. An empty result map has no false value, so it goes
        // to refreshIfNeeded.
        if (granted.containsValue(false)) {
            handlePermissionDenied()
        } else {
            refreshIfNeeded()
        }
    }

    private fun onUserSelected(user: UserBase) {
        showLiveRemindDialog(user, "", false)
    }

    private fun onStoragePermissionResult(it: Map<String, Boolean>) {
        if (it.containsValue(false)) {
            ToastUtils.showShortToastRes(R.string.permission_error_hint)
        } else {
            onStorageGranted()
        }
    }

    private fun handleLeaveResponse(response: ApiResult<*>) {
        dismissLoadingDialog()
        // A failed stop leaves the room as it is and only shows the message.
        if (response.isSuccess) {
            liveViewModel.setFlag(true)
            // With no data the activity closes. Otherwise resources are released before the finish
            // screen is built from the returned entry.
            if (response.data == null) {
                activity?.finish()
            } else {
                releaseResources2()
                showLiveFinish(buildLiveComplete(response.data as LiveEntryData))
            }
        } else {
            ToastUtils.showShortToast(response.message)
        }
    }

    private fun onRemindDialogChoice(
        liveRemindDialog: LiveRemindDialog,
        userLevel: Int,
        liveUser: UserBase,
        view: View
    ) {
        liveRemindDialog.dismissAllowingStateLoss()
        // The threshold is strict: level 15 still gets the level dialog, and only 16 and above see
        // the user detail.
        if (userLevel > 15) {
            showUserDetail(liveUser)
        } else {
            showLiveRemindLevelDialog()
        }
    }

    private fun onUsernameClicked(username: Long) {
        onGuestChanged(getRoomId(),username)
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PUB_USERNAME)
    }

    private fun onChatLongClick(liveUser: LiveUser, message: String?) {
        // Only the name and uid are carried over from the chat user.
        val user = UserBase()
        user.name = liveUser.name
        user.uid = liveUser.uid
        // Long-press callers must pass a non-null message.
        showLiveRemindDialog(user, message!!, true)
    }
}
