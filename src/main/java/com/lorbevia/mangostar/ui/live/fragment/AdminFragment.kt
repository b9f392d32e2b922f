/*
 * Lists the room's admins in a refreshable, single-page list and lets the user remove an admin or
 * open a profile from a row. AudienceDialog sets admin, roomId and filterType before the fragment
 * is created. The adapter reads admin once on first access, and loadAdmins uses roomId and
 * filterType on every refresh. Removal goes through LiveUserViewModel and changes the list only on
 * success, while opening a profile posts an event and closes the enclosing dialog.
 */
package com.lorbevia.mangostar.ui.live.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.UserRelation
import com.lorbevia.mangostar.event.TimestampedEvent
import com.lorbevia.mangostar.ui.base.vb.BaseVBListFragment
import com.lorbevia.mangostar.ui.live.adapter.AdminAdapter
import com.lorbevia.mangostar.ui.widget.LinearItemDecoration
import com.lorbevia.mangostar.util.DensityUtils
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.LiveUserViewModel
import com.lorbevia.mangostar.vm.LiveViewModel
import org.greenrobot.eventbus.EventBus

class AdminFragment : BaseVBListFragment<UserRelation, AdminAdapter.AdminViewHolder>() {

    var admin = false
    var roomId = 0L
    var filterType = 0
    private lateinit var liveViewModel: LiveViewModel
    private lateinit var liveUserViewModel: LiveUserViewModel
    /**
     * The adapter is lazy, so the admin flag must already be set when createAdapter first runs;
     * later changes to admin are not seen by it.
     */
    private val adminAdapter by lazy {
        AdminAdapter(admin).apply {
            setOnItemChildClickListener { adapter, view, position ->
                val uid = getItem(position)!!.user.uid
                when (view.id) {
                    R.id.admin_remove -> requestRemoveAdmin(uid, position)
                    R.id.admin_avatar -> openProfile(uid)
                }
            }
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        binding?.recyclerView?.let {
            it.addItemDecoration(LinearItemDecoration(requireContext(), LinearLayoutManager.VERTICAL, DensityUtils.dpToPx(4), requireActivity().resources.getColor(R.color.whiteFade8)))
        }
    }

    override fun createAdapter(): BaseQuickAdapter<UserRelation, AdminAdapter.AdminViewHolder> = adminAdapter

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(requireContext())

    override fun updatePage(isRefresh: Boolean) {
        super.updatePage(isRefresh)
        // isRefresh is not passed on, because loadAdmins always requests from offset 0 and
        // replaces the whole list.
        loadAdmins()
    }

    /**
     * Removes the row whose user matches uid, found at the time of the reply, and only after the server accepts
     * the change. A failure leaves the list as it is and shows the message.
     */
    private fun requestRemoveAdmin(uid: Long, position: Int) {
        liveUserViewModel.setUserAdmin(roomId, uid, false).observe(this) {
            if (it.isSuccess) {
                val index = adminAdapter.data.indexOfFirst { row -> row.user.uid == uid }
                if (index >= 0) adminAdapter.remove(index)
                // When the last admin is removed, the adapter is reset to a fresh, empty data set.
                if (adminAdapter.data.isEmpty())
                    adminAdapter.setNewData(null)
            } else {
                ToastUtils.showShortToast(it.message)
            }
        }
    }

    private fun loadAdmins() {
        liveViewModel.getAdmins(roomId, 0, filterType).observe(this) {
            // The true argument marks every reply as a refresh, which matches load-more being
            // disabled in initData.
            @Suppress("UNCHECKED_CAST")
            setListData(it.data as List<UserRelation>?, true, it.isSuccess, it.message)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Both view models are scoped to this fragment and are not shared with the dialog or the
        // other tabs.
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel::class.java)
        liveUserViewModel = ViewModelProviders.of(this).get(LiveUserViewModel::class.java)

        setRefreshEnabled(true)
        setLoadMoreEnabled(false)
    }

    private fun openProfile(uid: Long) {
        EventBus.getDefault().post(TimestampedEvent("profile", uid))
        (parentFragment as? DialogFragment)?.dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
