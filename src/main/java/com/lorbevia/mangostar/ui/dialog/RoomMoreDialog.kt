/*
 * Shows a bottom sheet of room actions in two four-column grids. The top grid is fixed and depends
 * on the room type and the user's role. The bottom grid holds web options from the server,
 * filtered by the same two values. Callers must set the room type, role and both selection
 * callbacks before the views are built, because initEvents reads roomType and userRole only once.
 * initData gets the activity-scoped LiveViewModel and watches the unread count to update the
 * message badge, and initListeners watches the view model's web options to fill the bottom grid. A
 * tap in either grid reports the choice through its callback and then dismisses the dialog.
 */
package com.lorbevia.mangostar.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorbevia.mangostar.data.model.MoreItem
import com.lorbevia.mangostar.data.model.MoreItemType
import com.lorbevia.mangostar.data.model.WebOption
import com.lorbevia.mangostar.data.model.manager.UnreadCountLiveData
import com.lorbevia.mangostar.data.repository.AppConfsRepo
import com.lorbevia.mangostar.databinding.DialogRoomMoreBinding
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.ui.audio.adapter.MoreItemAdapter
import com.lorbevia.mangostar.ui.audio.adapter.MoreWebAdapter
import com.lorbevia.mangostar.ui.base.vb.BaseVBDialog
import com.lorbevia.mangostar.vm.LiveViewModel

class RoomMoreDialog : BaseVBDialog<DialogRoomMoreBinding>() {

    private lateinit var moreItemAdapter: MoreItemAdapter
    private lateinit var moreWebAdapter: MoreWebAdapter
    private lateinit var liveViewModel: LiveViewModel
    /**
     * Receives the MoreItemType ordinal of the tapped top-grid item. If this is null, a tap only
     * dismisses the dialog.
     */
    private var onItemSelected: ((Int) -> Unit)? = null
    private var onWebOptionSelected: ((WebOption) -> Unit)? = null

    /**
     * Any value other than "live" selects the non-live item sets in buildMoreItems. The value is
     * also compared with WebOption.ptype when filtering.
     */
    private var roomType: String = "live"
    /**
     * The expected values are "host", "user" and "admin". Any other value gives an empty top grid
     * and keeps only the web options whose showUser is "all".
     */
    private var userRole: String = "user"

    override fun inflateBinding(inflater: LayoutInflater): DialogRoomMoreBinding = DialogRoomMoreBinding.inflate(inflater)

    fun setOnItemSelected(onItemSelected: ((Int) -> Unit)?) {
        this.onItemSelected = onItemSelected
    }

    fun setUserRole(userRole: String) {
        this.userRole = userRole
    }

    fun setRoomType(roomType: String) {
        this.roomType = roomType
    }

    fun setOnWebOptionSelected(onWebOptionSelected: ((WebOption) -> Unit)?) {
        this.onWebOptionSelected = onWebOptionSelected
    }

    /**
     * Finds the first item of type MORE_MSG, sets its count from the unread value and refreshes
     * only that row. Lists with no message item, such as the live host list, stay unchanged.
     */
    private fun updateMessageBadge(integer: Int?) {
        val data = moreItemAdapter.data
        if (data.isEmpty()) {
            return
        }
        for (i in data.indices) {
            val item = data[i]
            if (item.type == MoreItemType.MORE_MSG.ordinal) {
                item.messageNum = integer!!
                moreItemAdapter.notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * Makes the window full width and as tall as its content, and pins it to the bottom of the
     * screen.
     */
    override fun initView(dialog: Dialog) {
        val window = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // The view model is scoped to the activity, so the dialog shares the room's LiveViewModel
        // instance instead of creating its own.
        liveViewModel = ViewModelProviders.of(requireActivity()).get(LiveViewModel::class.java)
        UnreadCountLiveData.getInstance().observe(this, Observer { this.updateMessageBadge(it) })
    }

    /**
     * Builds the top-grid items in display order from roomType and userRole. The live branch has
     * no "admin" case, so an admin in a live room gets an empty list. In other rooms,
     * MORE_SEAT_MODE is added for host and admin only when the app config enables it, so a host
     * there gets seven or eight items.
     */
    private fun buildMoreItems(): MutableList<MoreItem> {
        val data = ArrayList<MoreItem>()
        if (roomType == "live") {
            when (userRole) {
                "host" -> {
                    data.add(MoreItem(MoreItemType.MORE_BEAUTY.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_EFFECT.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_FLIP.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_MIRROR.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_STICKER.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_WISH.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_SHARE.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_SOUND.ordinal))
                }
                "user" -> {
                    data.add(MoreItem(MoreItemType.MORE_SOUND.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_STORE.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_MSG.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_SHARE.ordinal))
                }
            }
        } else {
            when (userRole) {
                "host" -> {
                    data.add(MoreItem(MoreItemType.MORE_MUSIC.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_BG.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_SOUND.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_REFRESH.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_SHARE.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_MUTE.ordinal))
                    if (AppConfsRepo().confs.isShowSeatMode) {
                        data.add(MoreItem(MoreItemType.MORE_SEAT_MODE.ordinal))
                    }
                    data.add(MoreItem(MoreItemType.MORE_STORE.ordinal))
                }
                "user" -> {
                    data.add(MoreItem(MoreItemType.MORE_SOUND.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_SHARE.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_MUTE.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_STORE.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_MSG.ordinal))
                }
                "admin" -> {
                    data.add(MoreItem(MoreItemType.MORE_SOUND.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_REFRESH.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_SHARE.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_MUTE.ordinal))
                    if (AppConfsRepo().confs.isShowSeatMode) {
                        data.add(MoreItem(MoreItemType.MORE_SEAT_MODE.ordinal))
                    }
                    data.add(MoreItem(MoreItemType.MORE_STORE.ordinal))
                    data.add(MoreItem(MoreItemType.MORE_MSG.ordinal))
                }
            }
        }
        return data
    }

    override fun initEvents(bundle: Bundle?) {
        super.initEvents(bundle)
        // This runs once, when events are set up. Calling setRoomType or setUserRole later does
        // not change the items already shown.
        val items = buildMoreItems()
        moreItemAdapter = MoreItemAdapter(items)
        moreItemAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position -> this.onMoreItemClick(adapter, view, position) }
        // Four columns. The eight live-host items fill two rows of four.
        binding!!.recyclerTop.layoutManager = GridLayoutManager(requireContext(), 4)
        moreItemAdapter.bindToRecyclerView(binding!!.recyclerTop)
    }

    private fun onMoreItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes the adapter's current data, which is the list that buildMoreItems
        // returned.
        val item = moreItemAdapter.data[position]
        if (onItemSelected != null) {
            onItemSelected!!.invoke(item.type)
        }
        dismissAllowingStateLoss()
    }

    override fun initListeners() {
        super.initListeners()
        liveViewModel.moreOptions.observe(this, Observer { this.onWebOptionsLoaded(it) })
    }

    /**
     * Ignores failed results and results with null data. On success it keeps options whose ptype
     * is "all" or equals roomType, then applies audience rules: "all" is shown to everyone, an
     * admin also sees "user" and "admin" options, a user sees only "user", and a host sees only
     * "host". For example, in a "live" room a host sees an option with ptype "live" and showUser
     * "host", but not one with showUser "user".
     */
    private fun onWebOptionsLoaded(result: ApiResult<List<WebOption>>) {
        if (result.isSuccess) {
            val webOptions = result.data ?: return
            val filteredOptions = ArrayList<WebOption>()
            // Keep options for this room type whose audience includes the current role
            for (option in webOptions) {
                if (option.ptype != "all" && option.ptype != roomType) {
                    continue
                }
                if (option.showUser == "all") {
                    filteredOptions.add(option)
                } else if (userRole == "admin" && (option.showUser == "user" || option.showUser == "admin")) {
                    filteredOptions.add(option)
                } else if (userRole == "user" && option.showUser == "user") {
                    filteredOptions.add(option)
                } else if (userRole == "host" && option.showUser == "host") {
                    filteredOptions.add(option)
                }
            }
            // Every successful emission creates and binds a new adapter, which replaces the
            // previous bottom grid.
            moreWebAdapter = MoreWebAdapter()
            moreWebAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position -> this.onWebOptionClick(adapter, view, position) }
            binding!!.recyclerBottom.layoutManager = GridLayoutManager(requireContext(), 4)
            moreWebAdapter.bindToRecyclerView(binding!!.recyclerBottom)
            moreWebAdapter.setNewData(filteredOptions)
        }
    }

    /**
     * Passes the whole WebOption, not just its position, to the callback, then dismisses the
     * dialog.
     */
    private fun onWebOptionClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val option = moreWebAdapter.data[position]
        if (onWebOptionSelected != null) {
            onWebOptionSelected!!.invoke(option)
        }
        dismissAllowingStateLoss()
    }

    override fun onClick(v: View) {}

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
