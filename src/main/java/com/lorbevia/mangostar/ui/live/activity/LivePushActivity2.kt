/*
 * Runs the anchor's live-push screen. It hosts the stream fragment and a settings fragment, runs a
 * 3-second countdown once live data arrives, then starts the push and begins polling anchor state.
 * Beauty, filter and effect choices from several view models are forwarded to the anchor
 * fragment's beauty processor, and face effects sent to this anchor arrive over EventBus. One
 * main-looper handler carries every delayed step: fragment setup, countdown ticks (what 1), state
 * polls (what 2), the location upload and hiding the effect tip.
 */
package com.lorbevia.mangostar.ui.live.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.lorbevia.mangostar.R
import com.tt.beauty.entity.EffectParam
import com.tt.beauty.entity.Filter
import com.tt.beauty.entity.Sticker
import com.lorbevia.mangostar.data.im.payload.PayloadType
import com.lorbevia.mangostar.data.model.DynamicEffect
import com.lorbevia.mangostar.data.model.LiveOnData
import com.lorbevia.mangostar.data.model.LivePrepare
import com.lorbevia.mangostar.data.model.manager.DynamicEffectManager
import com.lorbevia.mangostar.data.model.manager.NetworkStateLiveData
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.data.repository.LocationRepo
import com.lorbevia.mangostar.databinding.ActivityLivePush2Binding
import com.lorbevia.mangostar.event.IndexEvent
import com.lorbevia.mangostar.event.PayloadEvent
import com.lorbevia.mangostar.network.api.ApiCallback
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.ui.base.vb.BaseVBActivity
import com.lorbevia.mangostar.ui.live.fragment.LiveSettingFragment
import com.lorbevia.mangostar.ui.live.fragment.live.AnchorLiveFragment
import com.lorbevia.mangostar.util.FragmentUtils
import com.lorbevia.mangostar.util.WeakHandler
import com.lorbevia.mangostar.vm.AnchorViewModel
import com.lorbevia.mangostar.vm.BeautyViewModel
import com.lorbevia.mangostar.vm.EffectViewModel
import com.lorbevia.mangostar.vm.FilterViewModel
import com.lorbevia.mangostar.vm.LiveViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LivePushActivity2 : BaseVBActivity<ActivityLivePush2Binding>() {

    companion object {
        @JvmStatic
        fun launch(ctx: Context, prepare: LivePrepare, certifiedType: Int) {
            val intent = Intent(ctx, LivePushActivity2::class.java)
            intent.putExtra("prepare", prepare)
            intent.putExtra("certified_type", certifiedType)
            ctx.startActivity(intent)
        }
    }

    private lateinit var liveViewModel: LiveViewModel
    private lateinit var effectViewModel: EffectViewModel
    private lateinit var anchorViewModel: AnchorViewModel
    private var dynamicEffectManager: DynamicEffectManager? = null
    private var handler: Handler? = null
    private var anchorFragment: AnchorLiveFragment? = null
    private var settingFragment: LiveSettingFragment? = null
    /**
     * Set from track-index events and sent with every anchor-state poll.
     */
    private var trackingActive: Boolean = false

    /**
     * Kept as one instance so that removeCallbacks in showEffectTip cancels the earlier hide
     * before posting a new one.
     */
    private val hideTipRunnable by lazy {
        Runnable {
            binding?.tvEffectTip?.visibility = View.GONE
        }
    }

    private fun scheduleInit() {
        // Posts through the handler, so initHandler must run first or setup is silently skipped.
        handler?.postDelayed({
            initFragments()
        },20)
    }

    private fun initFragments() {
        val certifiedType = intent.getIntExtra("certified_type", 0)
        var value = intent.getParcelableExtra<LivePrepare>("prepare")
        // Without a prepare extra, no fragments are added and the activity is never registered on
        // EventBus.
        if (value == null) {
            return
        }
        val childFragment = AnchorLiveFragment()
        childFragment.setLivePrepare(value)
        anchorFragment = childFragment
        settingFragment = LiveSettingFragment.newInstance(value, certifiedType)
        // Both fragments share the same container; the settings fragment is added second and stays
        // until showCountdown removes it.
        supportFragmentManager.beginTransaction()
            .add(binding!!.fragmentContainer.id, anchorFragment!!, "liveFragment")
            .add(binding!!.fragmentContainer.id, settingFragment as LiveSettingFragment, "liveSettingFragment")
            .commitAllowingStateLoss()
        EventBus.getDefault().register(this)
    }


    private fun onFlagChanged(bool: Boolean) {
        if (bool) {
            // Clears every pending task on this handler: countdown ticks, state polls, the
            // location upload and the tip hide.
            handler?.removeCallbacksAndMessages(null)
            binding?.tvTrackTip?.visibility = View.INVISIBLE
        }
    }

    private fun showEffectTip(sticker: Sticker?) {
        if (sticker == null) {
            return
        }

        // Mode 0 means no effect, so makeup is cleared and no tip is shown.
        if (sticker.mode == 0) {
            anchorFragment?.beautyProcessor?.setMakeup(null as Sticker?)
        } else {
            anchorFragment?.beautyProcessor?.setMakeup(sticker)
            var str = ""
            // In mode 1 a non-zero type is used as a string resource id; other modes use the
            // sticker's label, and the tip stays empty if neither applies.
            if (sticker.mode == 1 && sticker.type != 0) {
                str = getString(sticker.type)
            } else if (sticker.mode != 1 && !TextUtils.isEmpty(sticker.label)) {
                str = sticker.label
            }
            binding?.tvEffectTip?.text = str
            binding?.tvEffectTip?.visibility = View.VISIBLE
            handler?.removeCallbacks(hideTipRunnable)
            // Each new selection restarts the 1500 ms hide timer.
            handler?.postDelayed(hideTipRunnable, 1500)
        }
    }

    private fun showCountdown(liveOnData: LiveOnData) {
        settingFragment?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            settingFragment = null
        }


        // The tag holds the remaining count that tickCountdown decrements; the text shows it.
        binding?.tvCountdown?.apply {
            text = "3"
            tag = 3
            visibility = View.VISIBLE
        }
        handler?.sendEmptyMessageDelayed(1, 1000)
    }

    private fun ensureDynamicEffectManager() {
        // Created lazily on the first face-effect payload and reused after that.
        if (dynamicEffectManager == null) {
            val manager = DynamicEffectManager()
            manager.setOnDynamicEffectListener(object : DynamicEffectManager.OnDynamicEffectListener {
                override fun onActive(effect: DynamicEffect) {
                    anchorFragment?.beautyProcessor?.setMakeup(Sticker(effect.getPath()))
                }

                // When a sent effect ends, the anchor's own current effect is put back, or makeup
                // is cleared if there is none or its mode is 0.
                override fun onInactive() {
                    val childFragment = anchorFragment
                    if (childFragment == null) {
                        return
                    }
                    val beautyProcessor = childFragment.beautyProcessor
                    if (beautyProcessor == null) {
                        return
                    }
                    val effect = effectViewModel.getCurrentEffect()
                    if (effect != null && effect.mode != 0) {
                        beautyProcessor.setMakeup(effect)
                    } else {
                        beautyProcessor.setMakeup(null as Sticker?)
                    }
                }
            })
            dynamicEffectManager = manager
        }
    }

    private fun scheduleLocationUpdate() {
        // Scheduled once, 10 s after the live start; it is not repeated.
        handler?.postDelayed({ uploadLocation() }, 10000)
    }

    private fun uploadLocation() {
        val locationInfo = LocationRepo().getLocationInfo()
        // A missing fix, or either coordinate exactly 0.0, skips the upload.
        if (locationInfo == null || locationInfo.latitude == 0.0 || locationInfo.longitude == 0.0) {
            return
        }
        liveViewModel.uploadLocation2(
            locationInfo.city,
            locationInfo.latitude,
            locationInfo.longitude
        ).observe(this, { onLocationResult(it) })
    }

    private class AnchorInfoCallback : ApiCallback<ApiResult<*>>() {
        override fun onSucceed(result: ApiResult<*>?) {}

        override fun onFailed(message: String) {}

    }

    private fun onLocationResult(apiResult: ApiResult<*>?) {}

    private fun onLiveReady(bool: Boolean?) {
        if (bool == true) {
            anchorFragment?.beautyProcessor?.clearFilter()
        }
    }

    private fun onBeautyEnabledChanged(bool: Boolean?) {
        // A null value counts as false, so beauty is switched off.
        anchorFragment?.beautyProcessor?.setBeautyEnabled(bool == true)
    }

    private fun onBeautyParamChanged(param: EffectParam?) {
        anchorFragment?.beautyProcessor?.setBeautyParams(param)
    }

    private fun onFilterChanged(filter: Filter?) {
        anchorFragment?.beautyProcessor?.setFilter(filter)
    }

    /**
     * Returns null because the binding is inflated in initListener instead.
     */
    public override fun inflateBinding(): ActivityLivePush2Binding? {
        return null
    }

    override fun initView(savedInstanceState: Bundle?) {
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel::class.java)
        liveViewModel.liveOnData.observe(this, { showCountdown(it) })
        liveViewModel.flagLiveData.observe(this, { onFlagChanged(it) })
        effectViewModel = ViewModelProviders.of(this).get(EffectViewModel::class.java)
        effectViewModel.effectLiveData.observe(this, { showEffectTip(it) })
        anchorViewModel = ViewModelProviders.of(this).get(AnchorViewModel::class.java)
        val beautyViewModel = ViewModelProviders.of(this).get(BeautyViewModel::class.java)
        beautyViewModel.refreshSucceed.observe(this, { onLiveReady(it) })
        beautyViewModel.loading.observe(this, { onBeautyEnabledChanged(it) })
        beautyViewModel.selectedBeauty.observe(this, { onBeautyParamChanged(it) })
        ViewModelProviders.of(this).get(FilterViewModel::class.java).selectedFilter.observe(this, { onFilterChanged(it) })
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // A recreated instance closes itself rather than rebuilding the live session.
        if (savedInstanceState != null) {
            finish()
            return
        }
        // Inflates into the content view, which sets the binding that every later binding?. access
        // relies on.
        binding = ActivityLivePush2Binding.inflate(layoutInflater, findViewById(android.R.id.content))
        initHandler()
        scheduleInit()
    }

    override fun loadData() {}

    override fun onClick(view: View?) {}

    override fun onBackPressed() {
        // Back is ignored while the start countdown is showing
        if (!(binding?.tvCountdown?.visibility == View.VISIBLE)) {
            anchorFragment?.onHeaderClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs on the saved state before super.onCreate, where the activity restores fragments.
        FragmentUtils.clearSavedFragments(savedInstanceState)
        window?.setBackgroundDrawableResource(R.drawable.bg_live_push_window)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending ticks and polls so no message reaches a destroyed activity.
        handler?.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        NetworkStateLiveData.instance.reset()

        dynamicEffectManager?.release()
        anchorFragment?.releaseViews()
    }

    override fun finish() {
        super.finish()
        anchorFragment?.let {
            val fm = supportFragmentManager
            fm.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    private fun initHandler() {
        if (handler == null) {
            // The handler gets the activity back as referent for each message, and the null check
            // keeps one handler across calls.
            handler = object : WeakHandler<LivePushActivity2>(Looper.getMainLooper(), this) {
                // 1: countdown tick, 2: anchor state poll
                override fun handleMessage(message: Message?, referent: LivePushActivity2) {
                    when (message?.what) {
                        1 -> {
                            referent.tickCountdown()
                        }
                        2 -> {
                            referent.fetchAnchorState()
                        }
                    }
                }
            }
        }
    }

    private fun fetchAnchorState() {
        // Reschedules itself first, so polling continues every 10 s whatever the request returns.
        handler?.sendEmptyMessageDelayed(2, 10000)
        anchorViewModel.getAnchorState(trackingActive).enqueue(AnchorInfoCallback())
    }

    private fun tickCountdown() {
        // A missing or non-Int tag counts as 0, which goes straight to the live start.
        val currentTick = binding?.tvCountdown?.tag as? Int ?: 0
        val nextTick = currentTick - 1
        binding?.tvCountdown?.tag = nextTick
        // Starting from 3: 3→2 shows "2", 2→1 shows "1", 1→0 hides the view, so the push starts
        // about 3 s after showCountdown.
        if (nextTick > 0) {
            binding?.tvCountdown?.text = nextTick.toString()
            handler?.sendEmptyMessageDelayed(1, 1000)
            return
        }
        binding?.tvCountdown?.visibility = View.GONE
        // The push data is read again from the LiveData; if it is null, live does not start and no
        // poll or location task is scheduled.
        val pushData = liveViewModel.liveOnData.getValue() ?: return
        anchorFragment?.startLive(pushData.secret(), pushData.entryData, pushData.pushStreamUrl, pushData.rtcPushStreamUrl)
        // The first state poll follows 10 s after the start; fetchAnchorState keeps it going.
        handler?.sendEmptyMessageDelayed(2, 10000)
        scheduleLocationUpdate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onLiveMessageEvent(event: PayloadEvent) {
        val payload = event.getPayload()
        if (payload == null) {
            return
        }
        val user = UserManager.getInstance().getUser()
        // Only payloads addressed to the signed-in user as anchor are handled.
        if (user == null || payload.anchorUid != user.uid) {
            return
        }
        if (payload.payloadType == PayloadType.LIVE_FACE_EFFECT) {
            // The cast assumes every LIVE_FACE_EFFECT payload carries a DynamicEffect.
            val effect = payload.payload as DynamicEffect
            ensureDynamicEffectManager()
            dynamicEffectManager?.add(effect)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onTrackStatusChangedEvent(event: IndexEvent) {
        // Ignored once the flag is true; an index above 0 counts as tracking, which hides the tip,
        // and 0 or below shows it.
        if (liveViewModel.flagLiveData.value != true && event.visible) {
            val index: Int = event.index
            trackingActive = index > 0
            binding?.tvTrackTip?.visibility = if (trackingActive) View.INVISIBLE else View.VISIBLE
        }
    }
}
