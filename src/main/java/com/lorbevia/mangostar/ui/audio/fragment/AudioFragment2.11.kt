package com.lorbevia.mangostar.ui.audio.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import com.lorbevia.mangostar.MangoStarApplication
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.agora.AudioRoomListener
import com.lorbevia.mangostar.analytics.AnalyticsManager
import com.lorbevia.mangostar.data.model.Anchor
import com.lorbevia.mangostar.data.model.LiveEntryData
import com.lorbevia.mangostar.databinding.FragmentAudio2Binding
import com.lorbevia.mangostar.event.AmountEvent
import com.lorbevia.mangostar.event.GiftEvent
import com.lorbevia.mangostar.event.GiftSelectedEvent
import com.lorbevia.mangostar.event.IndexEvent
import com.lorbevia.mangostar.event.JoinClubEvent
import com.lorbevia.mangostar.event.PayloadEvent
import com.lorbevia.mangostar.event.TimestampedEvent
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.ui.base.vb.BaseVBFragment
import com.lorbevia.mangostar.ui.widget.ConfirmDialog
import com.lorbevia.mangostar.ui.widget.live.LiveVideoHost
import com.lorbevia.mangostar.ui.widget.seatview.MultiGiftView
import com.lorbevia.mangostar.util.ClickGuard
import com.lorbevia.mangostar.util.LogUtil
import com.lorbevia.mangostar.util.NotificationUtil
import com.lorbevia.mangostar.vm.LiveViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Audio live-room screen. It routes room IM payloads, bus events and clicks to room actions, and
 * ties its layers to the fragment lifecycle.
 */
class AudioFragment2 : BaseVBFragment<FragmentAudio2Binding>(), AudioRoomListener, LiveVideoHost {

    /** 视图缓存 */
    val viewCache = mutableMapOf<Int, View>()

    private var anchor: Anchor? = null
    private var liveEntryData: LiveEntryData? = null

    private lateinit var liveViewModel: LiveViewModel
    private var multiGiftView: MultiGiftView? = null

    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    private val roomId: Long

    private val micCount: Int

    private val checkStatusWhat: Int

    private val firstChargeMsg: Int

    private val guestLimit: Int

    /**
     * 发送礼物
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onClickGift(event: GiftEvent) {
        val gift = event.gift
        sendGiftFromEvent(gift)
    }

    override fun onClick(v: View) {
        // 防止快速点击事件
        if (ClickGuard.isFastDoubleClick(v)) return
        // Clicks that arrive after the view is destroyed are ignored.
        val binding = this.binding ?: return
        when (v) {
            binding.linearLayout -> hostCardClick()

            // 关注
            binding.imageView2 -> onFollowClick()

            binding.imageView13 -> showAudienceDialog()

            // 守护排行
            binding.avatarView -> showGuardianDialog()

            // 厅名点击
            binding.textView -> onTitleClick()

            binding.imageView6 -> showRoomNotice()

            // 顶部设置点击
            binding.imageView4 -> onSettingsClick()

            // 顶部返回点击
            binding.imageView7 -> handleBackPress()

            // 关闭直播间
            binding.imageView11 -> onCloseClick()

            // 直播更多点击
            binding.imageView3 -> onMoreClick()

            // 空位点击
            binding.imageView9 -> showEmptyUserDialog()

            // 礼物点击
            binding.svgaImage3, binding.svgaImage2 -> showGiftPanel()

            binding.svgaImage -> onBannerClick()

            // 刷新点击
            binding.imageView -> refreshLiveState()

            // 签到点击
            binding.imageView10 -> openCheckinPage()

            binding.frameLayout2 -> showMoreDialog()

            binding.linearLayout3 -> onPartyClick()

            else -> {}
        }
    }

    /**
     * 直播间消息分发
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onLiveMessageEvent(event: PayloadEvent) {
        val wrapper = event.payload ?: return
        // Payloads are posted bus-wide, so anything from another room's anchor is dropped before
        // dispatch.
        if (wrapper.anchorUid != getAnchorUid()) {
            return // 不是当前直播间
        }

        when (wrapper.payloadType) {
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_STREAMING_COMPLETE -> onLiveComplete(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_KICK -> handleKick(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_FORBID -> handleForbid(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_WARN -> handleWarn(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_USER_CAR -> handleUserCar(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_FOLLOW_TIPS -> handleFollowTips(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_SYS_TEXT, com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_SYS_TEXT_SUPPORT_JUMP, com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_USER_CHAT, com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_USER_ACTION -> {
                // Once the view is destroyed the binding is null and the message is dropped rather
                // than queued.
                val binding = this.binding ?: return
                // 添加消息
                binding.pubView.addPayload(wrapper)
            }
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_USER_OTHER -> {
                handleOtherUser(wrapper)
                // The LIVE_USER_OTHER handler runs even after the view is gone. Only adding the
                // message to the public screen needs the binding.
                val binding = this.binding ?: return
                // 添加消息
                binding.pubView.addPayload(wrapper)
            }
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_USER_GIFT_MULTI -> {
                // The seat or state update runs before the gift message is handled, and both get
                // the same payload.
                handleGiftMultiUpdate(wrapper)
                handleGiftMultiMessage(wrapper)
            }
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_USER_GIFT_LUCK -> showLuckGiftAnim(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_HUODONG_WORLD -> showNotification(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_SWEET_CONFESS -> handleSweetNotification(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_SWEET_OPEN -> handleSweetPayload(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_SWEET_OPEN_POP -> handlePopNotify(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_ADMIN_NOTIFY -> onManagerOnoffChanged(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_DIAMOND_CHANGE -> applyLiveStatistics(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_AUDIENCE_CHANGE -> handleAudienceNotify(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_RTC_BOARD -> handleGuestBoard(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_RTC_HANG_UP -> handleRtcHangUp(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_RTC_POSITION -> handleRtcPosition(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_RTC_MUTE -> handleRtcMute(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_EMOTE -> showEmojiOnSeat(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_WISH_BEGIN -> showWishStarted(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_WISH_CANCEL -> updateWishProgress2(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_WISH_COMPLETE -> completeWish(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_GUARD_HOST -> handleGuardNotice(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_SYS_TRUMP -> handleSysTrump(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_PUBLIC_SCREEN_REFRESH_MSG -> showSystemNotice(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_RTC_INVITE -> handleGuestInvite(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_PARTY_PK_UPDATE -> onPartyPkSetting(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_PARTY_PK_START, com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_PARTY_PK_BOARD -> onPartyPkBoard(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_PARTY_PK_END -> onPartyPkEnd(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_LUCKY_BAG -> handleLuckyBag(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_TRANSFER_JS -> handleTransferJs(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_RTC_REJECT -> handleRtcReject(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_RTC_ACCEPT -> loadAudioState(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_PARTY_BG -> applyPartyBackground(wrapper)
            com.lorbevia.mangostar.data.im.payload.PayloadType.LIVE_RTC_COUNT -> handleGuestCount(wrapper)
            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.error(AudioFragment2::class.java.toString(), "onPause")
        // The animation layer is stopped and the multi-gift view is dismissed while paused.
        // onResume restores both in the same order.
        binding?.liveAnimLayer?.onStop()
        binding?.liveTopLayer?.onPause()
        multiGiftView?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.error(AudioFragment2::class.java.toString(), "onResume")
        binding?.liveAnimLayer?.onResume()
        binding?.liveTopLayer?.onResume()
        multiGiftView?.show()
    }

    /**
     * 发送礼物
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onSendGift(event: GiftSelectedEvent) {
        // A selection without a gift is ignored. GiftEvent, by contrast, forwards its gift
        // unchecked.
        val gift = event.gift
        if (gift != null) {
            sendGift(gift, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onTrackStatusChangedEvent(event: IndexEvent) {
        // Only an event with visible == false and a non-zero total is acted on. That total is
        // shown in the message and logged as "code".
        if (event.visible) {
            return
        }
        if (event.total != 0) {
            // The dialog can't be dismissed by back or an outside tap. Cancel just closes it,
            // while OK also finishes the hosting activity.
            val dialog = ConfirmDialog().apply {
                isCancelable = false
                message = "Beauty not available ${event.total}"
                cancelClickListener = View.OnClickListener {
                    dismiss()
                }
                okText = this@AudioFragment2.getString(R.string.live_manager_resign)
                okClickListener = View.OnClickListener {
                    dismiss()
                    this@AudioFragment2.activity?.finish()
                }
            }
            dialog.show(childFragmentManager, "beautyErrorDialog")
            val params = HashMap<String, String>()
            // The timestamp and the auto time zone setting go with the error code, so the failure
            // can be matched to device time settings.
            params["ts"] = System.currentTimeMillis().toString()
            params["auto_time_zone"] =
                NotificationUtil.isAutoTimeZone(MangoStarApplication.getInstance()).toString()
            params["code"] = event.total.toString()
            AnalyticsManager.getInstance().logFirebaseEventWithParams("beauty_init_error", params)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onVoucher(event: JoinClubEvent) {
        // A voucher with no id, or a user already in a fans group, joins nothing.
        if (TextUtils.isEmpty(event.voucherId)) {
            return
        }
        if (liveEntryData?.fansGroup != null) {
            return
        }
        // The normal type needs the anchor and its relation to be present and followed. The quick
        // type joins without a follow check, and any other type is ignored.
        if (event.scene == "join_club_normal") {
            val follow = anchor != null && anchor!!.relation != null && anchor!!.relation.follow()
            // 当前关注
            if (follow) {
                joinClubByVoucher(event.voucherId)
            }
        } else if (event.scene == "join_club_quick") {
            joinClubByVoucher(event.voucherId)
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateUnreadBadge(unread: Int) {
        // Outside a live session, and with the seat limit not reached, the badge keeps its current
        // state.
        if (!isInLive() && !isSeatLimitReached()) {
            return
        }
        // Zero or a negative count hides the badge instead of showing "0".
        if (unread > 0) {
            binding?.textView2?.visibility = View.VISIBLE
            binding?.textView2?.text = "$unread"
        } else {
            binding?.textView2?.visibility = View.GONE
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        registerPermissionLaunchers()
        initViewModels()
        initViews()
    }

    private fun onEmptyAction() {}
    private fun onEmptyDialogAction(dialog: DialogInterface) {}
    private fun onEmptyResult(response: ApiResult<*>?) {}
    private fun onEmptyResponse(response: ApiResult<*>?) {}

    private fun handleLiveResponse(response: ApiResult<*>?) {}

    /**
     * This returns the fragment itself, so anything bound to it follows the fragment lifecycle
     * rather than the view lifecycle.
     */
    override fun getLifecycleOwner(): LifecycleOwner = this

    override fun onDestroyView() {
        LogUtil.error(AudioFragment2::class.java.toString(), "onDestroyView")
        // 标志未置为 true 时释放资源
        if (liveViewModel.flagLiveData.value != true) {
            releaseResources2()
        }
        // Resources are released before the base class tears down the view. The view cache is
        // cleared only after that.
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        // 清理视图缓存
        viewCache.clear()
    }

    /**
     * 同步关注状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onFollowAnchor(event: AmountEvent) {
        // amount carries the uid of the anchor whose follow state changed, and events for other
        // anchors are ignored.
        if (event.amount != getAnchorUid()) {
            return
        }
        anchor?.relation?.setFollow(event.isChecked)
        // The follow button is shown only while not following.
        binding?.imageView2?.visibility = if (event.isChecked) View.GONE else View.VISIBLE

        binding?.pubView?.refreshFollowTips()
        if (!event.isChecked) {
            // 取消关注的话，移除团信息
            liveEntryData?.fansGroup = null
        }
        updateFollowState()
    }

    /**
     * 处理直播弹窗事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onLiveDialogEvent(event: TimestampedEvent) {
        // Unknown keys are ignored. "profile" passes the current room id along with the event
        // timestamp.
        when (event.key) {
            "recharge" -> showRechargeDialog()
            "profile" -> onGuestChanged(getRoomId(), event.timestamp)
            "wish_list" -> openWishList()
            "gift_panel" -> openGiftDialog(false)
            "gift_bag" -> openGiftDialog(true)
        }
    }
}
