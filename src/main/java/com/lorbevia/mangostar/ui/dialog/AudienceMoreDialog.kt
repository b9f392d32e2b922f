/*
 * Bottom "more" panel for a live room with two four-column grids: fixed action items chosen from
 * the live type and admin flag in the arguments, and web options taken from the activity-shared
 * LiveViewModel and filtered by live type and role. onCreate builds both adapters and watches the
 * unread-message count, onCreateView binds the adapters to their lists, and onViewCreated sizes
 * the window and subscribes to the options. Item taps go to the MoreActionListener, if one is set,
 * and close the dialog, except mute, which toggles in place.
 */
package com.lorbevia.mangostar.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.MoreItem
import com.lorbevia.mangostar.data.model.MoreItemType
import com.lorbevia.mangostar.data.model.WebOption
import com.lorbevia.mangostar.data.model.manager.UnreadCountLiveData
import com.lorbevia.mangostar.data.repository.AppConfsRepo
import com.lorbevia.mangostar.data.repository.SoundSettingRepo
import com.lorbevia.mangostar.databinding.DialogAudienceMoreBinding
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.ui.audio.adapter.MoreItemAdapter
import com.lorbevia.mangostar.ui.audio.adapter.MoreWebAdapter
import com.lorbevia.mangostar.ui.base.BaseDialog
import com.lorbevia.mangostar.util.DensityUtils
import com.lorbevia.mangostar.vm.LiveViewModel

class AudienceMoreDialog : BaseDialog() {

    interface MoreActionListener {
        fun onMusicClick()
        fun onBgClick()
        fun onSoundClick()
        fun onRefresh()
        fun onMuteChanged(isMute: Boolean)
        fun onStoreClick()
        fun onShareClick()
        fun onMsgClick()
        fun onMinimizeClick()
        fun onSeatModeClick()
        fun onOptionSelected(option: WebOption)
    }

    lateinit var binding: DialogAudienceMoreBinding

    lateinit var adapter: MoreItemAdapter
    lateinit var optionAdapter: MoreWebAdapter
    lateinit var viewModel: LiveViewModel
    private var listener: MoreActionListener? = null

    /**
     * Read from the "more_live_type" argument; containing "party" selects the party item set, and
     * option ptype values must equal it exactly.
     */
    private var liveType: String? = ""
    private var isAdmin = false

    /**
     * initMoreItems runs here, before onCreateView, because initRecyclerViews needs both adapters
     * to exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogTemp)
        initMoreItems()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogAudienceMoreBinding.inflate(inflater, null, false)

        initRecyclerViews()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stretches the window to full width, fixes it at 400dp tall and pins it to the bottom of
        // the screen.
        dialog?.window?.apply {
            this.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(400)
            )
            this.setGravity(Gravity.BOTTOM)
        }

        // Observed with the dialog as lifecycle owner, so updates stop once it is destroyed.
        viewModel.moreOptions.observe(this, this::onOptionsLoaded)
    }

    private fun onOptionsLoaded(result: ApiResult<List<WebOption>>) {
        // A failed result is ignored, leaving the options already shown.
        if (!result.isSuccess) return

        val options = result.data as List<WebOption>

        val list2 = mutableListOf<WebOption>()

        for (op in options) {
            // Options for other live types are skipped; e.g. with liveType "party", ptype "all" or
            // "party" pass but "video" does not.
            if (op.ptype != "all" && op.ptype != liveType) continue

            // "all" and "user" options show for everyone, "admin" ones only when isAdmin is set;
            // any other showUser value is dropped for all viewers.
            if (op.showUser == "all" || op.showUser == "user") {
                list2.add(op)
            }

            if (op.showUser == "admin" && isAdmin) {
                list2.add(op)
            }
        }

        optionAdapter.setNewData(list2)
    }

    private fun initMoreItems() {
        // Without arguments the defaults stand: empty liveType, which takes the non-party branch,
        // and non-admin.
        arguments?.run {
            liveType = getString("more_live_type")
            isAdmin = getBoolean("live_admin")
        }
        // 获取LiveViewModel
        viewModel = ViewModelProvider(requireActivity())[LiveViewModel::class.java]

        //注册未读消息监听，更新消息项的messageNum
        UnreadCountLiveData.getInstance().observe(this, this::updateMsgBadge)

        // Insertion order is grid order; e.g. a non-admin in a party room gets sound, share, mute,
        // store, msg, while an admin with seat mode enabled in the app config gets seven, with
        // refresh after sound and seat mode after mute.
        val items = mutableListOf<MoreItem>()
        //派对房
        if (liveType!!.contains("party")) {
            items.add(MoreItem(MoreItemType.MORE_SOUND.ordinal))

            if (isAdmin) {
                items.add(MoreItem(MoreItemType.MORE_REFRESH.ordinal))
            }

            items.add(MoreItem(MoreItemType.MORE_SHARE.ordinal))
            items.add(MoreItem(MoreItemType.MORE_MUTE.ordinal))

            if (isAdmin && AppConfsRepo().confs.isShowSeatMode) {
                items.add(MoreItem(MoreItemType.MORE_SEAT_MODE.ordinal))
            }

            items.add(MoreItem(MoreItemType.MORE_STORE.ordinal))
            items.add(MoreItem(MoreItemType.MORE_MSG.ordinal))
        } else {
            items.add(MoreItem(MoreItemType.MORE_SOUND.ordinal))
            items.add(MoreItem(MoreItemType.MORE_STORE.ordinal))
            items.add(MoreItem(MoreItemType.MORE_MSG.ordinal))
            items.add(MoreItem(MoreItemType.MORE_SHARE.ordinal))
        }

        adapter = MoreItemAdapter(items)
        // Starts empty and is filled by onOptionsLoaded.
        optionAdapter = MoreWebAdapter()
    }

    /**
     * Writes the unread count into every message item and redraws only those cells; an empty item
     * list returns early.
     */
    private fun updateMsgBadge(badge: Int?) {
        val items = adapter.data

        if (items.isEmpty()) return

        for ((i, item) in items.withIndex()) {
            if (item.type == MoreItemType.MORE_MSG.ordinal ) {
                item.messageNum = badge!!
                adapter.notifyItemChanged(i)
            }
        }
    }

    /**
     * Taps on a web option cell open its page, while taps on its child views hand the option to
     * the listener.
     */
    private fun initRecyclerViews() {
        binding.firstList.layoutManager = GridLayoutManager(requireContext(), 4)
        adapter.bindToRecyclerView(binding.firstList)
        adapter.setOnItemClickListener(this::onMoreItemClick)

        binding.secondList.layoutManager = GridLayoutManager(context, 4)
        optionAdapter.bindToRecyclerView(binding.secondList)
        optionAdapter.setOnItemClickListener(this::onWebOptionClick)
        optionAdapter.setOnItemChildClickListener(this::onWebOptionChildClick)
    }

    /**
     * Dispatches on the item's type ordinal; every branch but mute also dismisses, allowing state
     * loss so it works even after state is saved.
     */
    private fun onMoreItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val item = adapter.data[i] as MoreItem
        val type = item.type

        if (type == MoreItemType.MORE_MUSIC.ordinal) {
            listener?.onMusicClick()
            dismissAllowingStateLoss()
        } else if (type == MoreItemType.MORE_BG.ordinal) {
            listener?.onBgClick()
            dismissAllowingStateLoss()
        } else if (type == MoreItemType.MORE_SOUND.ordinal) {
            listener?.onSoundClick()
            dismissAllowingStateLoss()
        } else if (type == MoreItemType.MORE_REFRESH.ordinal) {
            listener?.onRefresh()
            dismissAllowingStateLoss()
        } else if (type == MoreItemType.MORE_SHARE.ordinal) {
            listener?.onShareClick()
            dismissAllowingStateLoss()
        } else if (type == MoreItemType.MORE_MUTE.ordinal) {
            // Flips the shared sound setting, mirrors it on the item so the cell redraws with the
            // new state, and keeps the dialog open so the change stays visible.
            val nxt = !SoundSettingRepo.getInstance().soundMute

            SoundSettingRepo.getInstance().soundMute = nxt
            item.mute = nxt

            adapter.notifyItemChanged(i)

            listener?.onMuteChanged(nxt)
        } else if (type == MoreItemType.MORE_SEAT_MODE.ordinal) {
            listener?.onSeatModeClick()
            dismissAllowingStateLoss()
        } else if (type == MoreItemType.MORE_STORE.ordinal) {
            listener?.onStoreClick()
            dismissAllowingStateLoss()
        } else if (type == MoreItemType.MORE_MSG.ordinal) {
            listener?.onMsgClick()
            dismissAllowingStateLoss()
        } else if (type == MoreItemType.MORE_MINIMIZE.ordinal) {
            listener?.onMinimizeClick()
            dismissAllowingStateLoss()
        }
    }

    private fun onWebOptionClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val item = adapter.data[i] as WebOption

        PageRouter.openUrl(this, item.mangoUrl)
        dismissAllowingStateLoss()
    }

    private fun onWebOptionChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val item = adapter.data[i] as WebOption

        listener?.onOptionSelected(item)
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()
}
