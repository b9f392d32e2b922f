package com.lorbevia.mangostar.ui.audio.fragment

import android.os.Handler
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.agora.AudioRoomListener
import com.lorbevia.mangostar.analytics.AnalyticsManager
import com.lorbevia.mangostar.analytics.UiEvent
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper
import com.lorbevia.mangostar.data.im.payload.audio.PartyPkBoard
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveBoard
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveCount
import com.lorbevia.mangostar.data.im.payload.guestlive.GuestLiveUser
import com.lorbevia.mangostar.data.im.payload.live.LiveComplete
import com.lorbevia.mangostar.data.im.payload.live.LiveGuard
import com.lorbevia.mangostar.data.im.payload.live.LiveUser
import com.lorbevia.mangostar.data.im.payload.live.LiveWish
import com.lorbevia.mangostar.data.model.Anchor
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.data.model.LiveRouterFrom
import com.lorbevia.mangostar.data.model.PartyPkState
import com.lorbevia.mangostar.data.model.ShareAnchorInfo
import com.lorbevia.mangostar.data.model.TicketType
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.databinding.FragmentAudio2Binding
import com.lorbevia.mangostar.databinding.ViewstubWishListBinding
import com.lorbevia.mangostar.event.AmountEvent
import com.lorbevia.mangostar.loadImageDefault
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.ui.audio.dialog.AudioApplyDialog
import com.lorbevia.mangostar.ui.audio.dialog.AudioBackgroundDialog
import com.lorbevia.mangostar.ui.audio.dialog.AudioManageDialog
import com.lorbevia.mangostar.ui.base.vb.BaseVBFragment
import com.lorbevia.mangostar.ui.dialog.SoundSettingDialog
import com.lorbevia.mangostar.ui.dialog.StoreDialog
import com.lorbevia.mangostar.ui.guardian.dialog.GuardianDialog
import com.lorbevia.mangostar.ui.live.dialog.TicketRequireDialog
import com.lorbevia.mangostar.ui.live.dialog.WishSuccessDialog
import com.lorbevia.mangostar.ui.live.dialog.WishSuccessFansDialog
import com.lorbevia.mangostar.ui.widget.live.LiveVideoHost
import com.lorbevia.mangostar.util.PermissionUtils
import com.lorbevia.mangostar.util.ShareManager
import com.lorbevia.mangostar.vm.AudioViewModel
import com.lorbevia.mangostar.vm.RelationViewModel
import com.lorbevia.mangostar.vm.UserViewModel
import com.lorbevia.mangostar.vm.WishListViewModel
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class AudioFragment2 : BaseVBFragment<FragmentAudio2Binding?>(), AudioRoomListener, LiveVideoHost {

    private var liveEntryData: LiveEntryData? = null
    private var anchor: Anchor? = null

    private lateinit var sharePermission: ActivityResultLauncher<Array<String>>

    private lateinit var relationViewModel: RelationViewModel
    private lateinit var userViewModel: UserViewModel
    private lateinit var wishViewModel: WishListViewModel
    private lateinit var audioViewModel: AudioViewModel

    private var handler: Handler? = null
    private var wishListBinding: ViewstubWishListBinding? = null
    private var partyPkBoard: PartyPkBoard? = null
    /**
     * This is the time of the last guest board applied. Boards older than it are dropped.
     */
    private var lastBoardTime = 0L

    // Handler message codes and delays, assigned in the initializer
    private val seatCount: Int
    private val waitTickMsg: Int
    private val fansTickMsg: Int
    private val fansTickDelay: Long
    private val micCount: Int
    private val firstChargeMsg: Int
    private val firstChargeDelay: Long
    private val anchorWhat: Int
    private val autoInviteDelay: Long

    private fun followAnchor() {
        showLoading()
        relationViewModel.follow(true, currentUserId()).observe(this) { response ->
            onFollowResult(this, response)
        }
    }

    private fun openLiveRoom(link: String, from: LiveRouterFrom = LiveRouterFrom.entry_liveroom_reward_msg) {
        PageRouter.openLiveWithSource(activity, this, link, currentUserId(), from)
    }

    private fun showGiftPanel() {
        hideLoading()
        AnalyticsManager.getInstance().logEvent(UiEvent.LIVE_ROOM_GIFT_PANEL)
    }

    private fun updateWishProgress(wrapper: PayloadWrapper<*>) {
        wishViewModel.updateLastTime(System.currentTimeMillis())
        // This throws ClassCastException if the payload is not a LiveWish. The last-time stamp
        // above has already been updated by then.
        val wish = wrapper.payload as LiveWish
        // Inflating first makes sure wishListBinding is non-null for the !! on the next line.
        inflateSurfaceSkinSheet()
        wishListBinding!!.wishView.updateWish(wish)
        refreshWishBoard()
    }

    // Inflates the wish board from its stub on first use
    private fun inflateSurfaceSkinSheet() {
        // A ViewStub can be inflated only once, because inflating removes it from its parent, so
        // later calls must reuse the stored binding instead of inflating again.
        if (wishListBinding == null) {
            wishListBinding = ViewstubWishListBinding.bind(binding!!.wishListStub.inflate())
            wishListBinding!!.root.setOnClickListener {
                reloadRoomState(this)
            }
            binding?.root?.addClearViews(wishListBinding!!.root)
        }
    }

    private fun onSharePlatformSelected(fragment: AudioFragment2, anchorInfo: ShareAnchorInfo, platformName: String) {
        // Only Instagram sharing needs permissions. Without them the request is launched and
        // nothing is shared here.
        if (platformName == "INSTAGRAM") {
            val permissions = PermissionUtils.getSharePermissions()
            if (PermissionUtils.hasPermissions(fragment.requireActivity(), permissions)) {
                ShareManager.getInstance().share(fragment.requireActivity(), anchorInfo, platformName)
            } else {
                fragment.sharePermission.launch(permissions)
            }
        } else {
            ShareManager.getInstance().share(fragment.requireActivity(), anchorInfo, platformName)
        }
    }

    /**
     * Loading is cancelled on both success and failure. A failure passes the server message on.
     */
    private fun onFollowResult(fragment: AudioFragment2, response: ApiResult<*>) {
        if (response.isSuccess) {
            fragment.cancelLoading()
            EventBus.getDefault().post(AmountEvent(true, fragment.currentUserId()))
        } else {
            fragment.cancelLoading(false, response.message, false)
        }
    }

    private fun showGuardianDialog() {
        GuardianDialog.newInstance(currentUserId())
            .show(childFragmentManager, "GuardianDialog")
    }

    private fun removeWishFromBoard(wrapper: PayloadWrapper<*>) {
        wishViewModel.updateLastTime(System.currentTimeMillis())
        val wish = wrapper.payload as LiveWish
        // Unlike updating or completing a wish, removal never inflates the board; if it was never
        // shown there is nothing to remove, and only the last-time stamp is updated.
        val board = wishListBinding ?: return
        board.wishView.removeWish(wish)
        refreshWishBoard()
    }

    private fun refreshRoomHeader() {
        // Nothing is refreshed until live data is present.
        val live = liveEntryData?.liveFull?.live ?: return
        val binding = binding
        if (binding != null) {
            loadImageDefault(binding.roomCoverIv, requireContext(), live.cover)
            // A null or empty title falls back to the name.
            binding.roomTitleTv.text = if (live.title.isNullOrEmpty()) getNameOrDefault() else live.title
            val format = getString(R.string.uid)
            // Locale.ENGLISH keeps the digits of the short id ASCII whatever the device locale is.
            binding.roomIdTv.text = String.format(Locale.ENGLISH, format, getShortIdOrDefault())
            val follow = anchor?.relation?.follow() ?: false
            // The follow button is hidden when already following, when the relation is unknown
            // counts as not following, and whenever isInLive() is true.
            binding.followBtn.visibility = if (follow || isInLive()) View.GONE else View.VISIBLE
        }
    }

    private fun showSoundSettings() {
        SoundSettingDialog.newInstance().show(childFragmentManager, "SoundSettingDialog")
    }

    private fun buildLiveComplete(data: LiveEntryData): LiveComplete {
        val live = data.liveFull.live
        val liveDetail = data.liveFull.liveDetail
        val user = LiveUser()
        user.uid = currentUserId()
        user.shortId = getShortIdOrDefault()
        user.name = getNameOrDefault()
        user.avatar = getAvatarOrDefault()
        val complete = LiveComplete()
        complete.title = live.title
        complete.cover = live.cover
        complete.user = user
        complete.audienceCount = live.audienceCount
        complete.diamondCount = live.diamondSum
        complete.followCount = liveDetail.newFansCount
        complete.startTime = liveDetail.startTime
        complete.stopTime = liveDetail.stopTime
        complete.cover = live.cover
        complete.scoreInfo = data.scoreInfo
        return complete
    }

    private fun handleGuardNotice(wrapper: PayloadWrapper<Any>) {
        val guard = wrapper.payload as LiveGuard
        val notification = guard.toLiveNotification()
        binding?.liveAnimLayer?.showNotification(notification)
        val hostUser = guard.hostUser
        // Only the host's own room shows the notice in the message list
        if (hostUser != null && hostUser.uid == currentUserId()) {
            // The wrapper is changed in place, so the message list receives the notification as
            // its payload instead of the LiveGuard.
            wrapper.payload = notification
            binding?.pubView?.addMessage(wrapper)
        }
    }

    private fun completeWish(wrapper: PayloadWrapper<*>) {
        wishViewModel.updateLastTime(System.currentTimeMillis())
        val wish = wrapper.payload as LiveWish
        // Setting the completed count to the target makes the board show the wish as full.
        wish.completeNumber = wish.wishNumber
        inflateSurfaceSkinSheet()
        wishListBinding!!.wishView.updateWish(wish)
        refreshWishBoard()
        // The tag joins the gift name and the count, so gift "Rose" with count 10 gives "Rose10".
        val tag = "${wish.giftName}${wish.wishNumber}"
        if (isInLive()) {
            WishSuccessDialog.newInstance(wish).show(childFragmentManager, tag)
        } else {
            WishSuccessFansDialog.newInstance(wish).show(childFragmentManager, tag)
        }
    }

    private fun showApplyMicDialog() {
        // The dialog takes the seat-limit flag as 1 or 0.
        val seatLimitReached = if (isSeatLimitReached()) 1 else 0
        AudioApplyDialog.newInstance(getRoomId(), seatLimitReached)
            .show(childFragmentManager, "AudioApplyDialog")
    }

    private fun showStoreDialog() {
        StoreDialog.newInstance().show(childFragmentManager, "StoreDialog")
    }

    /**
     * The anchor's avatar is preferred, then the signed-in user's avatar, then an empty string.
     */
    private fun getAvatarOrDefault(): String {
        val anchor = anchor
        if (anchor != null) {
            return anchor.userBase.avatar
        }
        val user = UserManager.getInstance().user
        return user?.avatar ?: ""
    }

    private fun showGuestBoard(wrapper: PayloadWrapper<*>) {
        val board = wrapper.payload as GuestLiveBoard
        // Ignore boards older than the last one applied
        if (wrapper.time < lastBoardTime) {
            return
        }
        lastBoardTime = wrapper.time
        val users: List<GuestLiveUser> = board.users
        var hasMyUid = false
        for (user in users) {
            if (user.uid == currentUserId()) {
                hasMyUid = true
                break
            }
        }
        binding?.audioSeatView?.updateSeatUsers(users, currentUserId(), hasMyUid)
        syncGiftSelectedSeats()

        // PK scores from the last PartyPkBoard are applied again on top of the new seat users.
        // This is skipped when no PK board is held.
        partyPkBoard?.userList?.forEach { user ->
            binding?.audioSeatView?.updatePkIncome(user.score, user.uuid)
        }

        stopPartyIfNoSeat()
        updateUnreadBadge(board.waiting)
    }

    private fun showAudioManageDialog() {
        AudioManageDialog.newInstance(getRoomId())
            .show(childFragmentManager, "audio_manage_dialog")
    }

    private fun showTicketRequireDialog(type: TicketType) {
        val dialog = TicketRequireDialog.newInstance(type, liveEntryData, currentUserId())
        binding?.liveTopLayer?.showDialog(dialog)
    }

    private fun getRoomCoverOrAvatar(): String {
        return liveEntryData?.liveFull?.live?.cover ?: getAvatarOrDefault()
    }

    private fun handleGuestCount(wrapper: PayloadWrapper<*>) {
        // The waiting count is ignored unless isInLive() is true or the seat limit is reached.
        if (!isInLive() && !isSeatLimitReached()) {
            return
        }
        updateUnreadBadge((wrapper.payload as GuestLiveCount).waitingCount)
    }

    private fun resetPkState() {
        binding!!.audioSeatView.setHostPkPosition(0)
        // postValue may be called from any thread, and observers get the value later on the main
        // thread.
        audioViewModel.pkState.postValue(PartyPkState.PREPARE)
        binding?.audioSeatView?.clearPkScores()
    }

    private fun scheduleAutoInvite() {
        val config = audioConfig() ?: return
        // Only the value 1 turns auto invite on. A missing config schedules nothing.
        if (config.autoInvite == 1) {
            handler?.sendEmptyMessageDelayed(anchorWhat, autoInviteDelay)
        }
    }

    private fun scheduleTimers() {
        // Delays are 25 s, 15 s and 3 s. With a null handler nothing is scheduled.
        handler?.sendEmptyMessageDelayed(seatCount, 25000L)
        handler?.sendEmptyMessageDelayed(waitTickMsg, 15000L)
        handler?.sendEmptyMessageDelayed(fansTickMsg, fansTickDelay)
        // A null user also gives a null VIP level, so this message is scheduled when no user is
        // loaded.
        if (UserManager.getInstance().user?.vipLevelEnum == null) {
            handler?.sendEmptyMessageDelayed(micCount, 3000L)
        }
        // A null first-charge flag counts as false.
        if (liveEntryData?.isFirstCharge == true) {
            handler?.sendEmptyMessageDelayed(firstChargeMsg, firstChargeDelay)
        }
        scheduleAutoInvite()
    }

    /**
     * The same fallback order as the avatar applies: anchor name, user name, then an empty string.
     */
    private fun getNameOrDefault(): String {
        val anchor = anchor
        if (anchor != null) {
            return anchor.userBase.name
        }
        val user = UserManager.getInstance().user
        return user?.name ?: ""
    }

    private fun loadAudioState(wrapper: PayloadWrapper<*>) {
        // This stops a second joinSeat request while already partying.
        if (isPartying()) return
        showLoading(getString(R.string.connecting))
        audioViewModel.joinSeat(getRoomId()).observe(this) { response ->
            onAudioResponse(this, response)
        }
    }

    private fun observeUserState() {
        userViewModel.fetchRoomUser(getRoomId()).observe(this) { response ->
            onUserResponse(response)
        }
    }

    private fun showBackgroundDialog() {
        val dialog = AudioBackgroundDialog.newInstance()
        dialog.setSelectListener { background ->
            onBackgroundSelected(this, background)
        }
        dialog.show(childFragmentManager, "AudioBackgroundDialog")
    }

    private fun updateSeatVisibility(count: Int) {
        if (isInLive()) {
            // INVISIBLE keeps the view's layout space. Which view is used depends on isInLive().
            binding?.imageView12?.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
        } else {
            binding?.imageView5?.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * The fallback order is anchor short id, then the user's short id, then 0.
     */
    private fun getShortIdOrDefault(): Long {
        val anchor = anchor
        if (anchor != null) {
            return anchor.userBase.shortId
        }
        val user = UserManager.getInstance().user
        return user?.shortId ?: 0L
    }
}
