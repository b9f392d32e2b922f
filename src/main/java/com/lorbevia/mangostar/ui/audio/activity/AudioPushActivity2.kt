/*
 * Opens one audio room, given either a ready LiveOnData or only a room id. With LiveOnData the
 * fragment is shown at once with isLoading false. With only an id, entryLive2 is requested, a
 * LiveOnData is built from the result, and the fragment is shown with isLoading true; a failed
 * entry shows its message and finishes. initListener routes on the roomId and onData that initView
 * sets, and the cover image follows both the entry's party cover and later partyBg updates.
 */
package com.lorbevia.mangostar.ui.audio.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.lorbevia.mangostar.data.model.LiveOnData
import com.lorbevia.mangostar.databinding.ActivityAudioPush2Binding
import com.lorbevia.mangostar.ui.audio.fragment.AudioFragment2
import com.lorbevia.mangostar.ui.base.vb.BaseVBActivity
import com.lorbevia.mangostar.util.FragmentUtils
import com.lorbevia.mangostar.util.ImageLoadHelper
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.AudioViewModel
import com.lorbevia.mangostar.vm.LiveViewModel

class AudioPushActivity2 : BaseVBActivity<ActivityAudioPush2Binding>(), LiveIdSource {

    /**
     * -1 means no room, and initListener finishes the activity for any roomId of 0 or below.
     */
    private var roomId: Long = -1L

    private var onData: LiveOnData? = null

    private var audioFragment: AudioFragment2? = null

    // 外层ViewModel
    private lateinit var liveViewModel: LiveViewModel
    private lateinit var audioViewModel: AudioViewModel

    override val liveId2: Long
        get() = roomId

    private fun updateCoverImage(url: String?) {
        ImageLoadHelper.getInstance().loadPartyBg(this, url, binding?.coverImageView)
    }

    private fun observeLiveEntry() {
        liveViewModel.entryLive2(roomId)
            .observe(this) { result ->
                if (result.isSuccess) {
                    // The secret flag comes from the live's secretOn; the two string fields are
                    // left empty.
                    onData = LiveOnData(result.data.liveFull.live.secretOn(), "", result.data, "")
                    showAudioFragment(true)
                } else {
                    ToastUtils.showShortToast(result.message)
                    finish()
                }
            }
    }

    private fun showAudioFragment(isLoading: Boolean) {
        // The fragment fills the binding's root, which must be a ViewGroup.
        val container = binding?.root as? ViewGroup ?: return
        val fragment = audioFragment ?: AudioFragment2().also {
            audioFragment = it
        }
        // onData is set on both paths that reach here: from the extras or from a successful entry.
        fragment.setEntryData(onData!!.secret(), onData!!.entryData, isLoading)
        supportFragmentManager.beginTransaction()
            .replace(container.id, fragment, "liveFragment2")
            .commitAllowingStateLoss()
        updateCoverImage(onData!!.entryData.liveFull.liveDetail.partyDetail.coverUrl)
    }

    override fun initView(savedInstanceState: Bundle?) {
        liveViewModel = ViewModelProviders.of(this)[LiveViewModel::class.java]
        audioViewModel = ViewModelProviders.of(this)[AudioViewModel::class.java]
        audioViewModel.partyBg.observe(this) { updateCoverImage(it) }
        // 获取 roomId
        onData = savedInstanceState?.getParcelable<LiveOnData>("on_data")
            ?: intent.getParcelableExtra<LiveOnData>("on_data")
        roomId = if (onData != null) {
            onData!!.entryData.liveFull.live.liveId
        } else {
            // Bundle.getLong returns 0 rather than null for a missing key, so the intent is read
            // only when there is no saved state.
            savedInstanceState?.getLong("room_id")
                ?: intent.getLongExtra("room_id", -1)
        }
    }

    override fun loadData() {}

    override fun onClick(v: View?) {}

    override fun inflateBinding(): ActivityAudioPush2Binding? {
        return null
    }

    override fun initListener(savedInstanceState: Bundle?) {
        binding = ActivityAudioPush2Binding.inflate(layoutInflater, findViewById(android.R.id.content))

        // A known onData shows the room at once; otherwise the cover is loaded with a null url and
        // entry is requested.
        if (roomId <= 0) {
            finish()
        } else if (onData != null) {
            showAudioFragment(false)
        } else {
            updateCoverImage(null)
            observeLiveEntry()
        }
    }

    /**
     * The fragment handles back whenever it is attached.
     */
    override fun onBackPressed() {
        audioFragment?.takeIf { it.isAdded }
            ?.run { handleBackPress() }
            ?: super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, where saved fragments would be restored.
        FragmentUtils.clearSavedFragments(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        audioFragment?.releaseResources()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves only room_id; initView rebuilds the rest from the intent or from a new entry
        // request.
        super.onSaveInstanceState(outState.apply {
            putLong("room_id", roomId)
        })
    }

    // ****************************************** 伴生对象 ****************************************

    companion object AudioPushLauncher {

        /**
         * Leads to entry being requested for roomId when the activity sets up.
         */
        fun startWithRoomId(ctx: Context, roomId: Long, bundle: Bundle? = null) {
            ctx.startActivity(
                Intent(ctx, AudioPushActivity2::class.java)
                    .apply {
                        putExtra("room_id", roomId)
                        if (bundle != null) putExtras(bundle)
                    }
            )
        }

        /**
         * The room id is taken from onData's entry data, so no request is needed before showing
         * the room.
         */
        fun startWithOnData(ctx: Context, onData: LiveOnData, bundle: Bundle? = null) {
            ctx.startActivity(
                Intent(ctx, AudioPushActivity2::class.java)
                    .apply {
                        putExtra("on_data", onData)
                        if (bundle != null) putExtras(bundle)
                    }
            )
        }
    }

}
