/*
 * Lists a room's audience in pages, with pull-to-refresh and load-more, and lets the user follow
 * someone or open a profile from a row. Each updatePage call fetches one page from LiveViewModel
 * at an offset derived from the base class's page counter. setListData then either replaces the
 * list or appends to it, depending on isRefresh. Following goes through RelationViewModel and
 * edits the row's relation in place.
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
import com.lorbevia.mangostar.data.model.Relation
import com.lorbevia.mangostar.data.model.UserRelation
import com.lorbevia.mangostar.event.TimestampedEvent
import com.lorbevia.mangostar.ui.base.vb.BaseVBListFragment
import com.lorbevia.mangostar.ui.live.adapter.AudienceAdapter
import com.lorbevia.mangostar.ui.widget.LinearItemDecoration
import com.lorbevia.mangostar.util.DensityUtils
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.LiveViewModel
import com.lorbevia.mangostar.vm.RelationViewModel
import org.greenrobot.eventbus.EventBus

class AudienceFragment(private val roomId: Long = 0) : BaseVBListFragment<UserRelation, AudienceAdapter.AudienceViewHolder>() {

    private val audienceAdapter by lazy {
        AudienceAdapter().apply {
            // The position is captured at click time and reused when the follow reply arrives.
            setOnItemChildClickListener { adapter, view, position ->
                val userRelation = getItem(position)!!
                val user = userRelation.user
                val relation = userRelation.relation
                val uid = user.uid
                when (view.id) {
                    R.id.audience_follow -> followUser(relation, uid, position)
                    R.id.audience_avatar -> openProfile(uid)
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

    private lateinit var liveViewModel: LiveViewModel
    private lateinit var relationViewModel: RelationViewModel

    override fun createAdapter(): BaseQuickAdapter<UserRelation, AudienceAdapter.AudienceViewHolder> = audienceAdapter

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(requireContext())

    override fun updatePage(isRefresh: Boolean) {
        super.updatePage(isRefresh)
        loadRelations(isRefresh)
    }

    private fun loadRelations(isRefresh: Boolean) {
        // The offset is page times pageSize: with page 2 and pageSize 20, the request asks for 20
        // users starting at 40.
        liveViewModel.getAudiences(roomId, page * pageSize, pageSize).observe(this) {
            @Suppress("UNCHECKED_CAST")
            setListData(it.data as List<UserRelation>?, isRefresh, it.isSuccess, it.message)
        }
    }

    private fun followUser(relation: Relation, uid: Long, position: Int) {
        relationViewModel.updateFollow(true, uid).observe(this) {
            if (it.isSuccess) {
                // This marks the row's own Relation object as followed and rebinds only that
                // position; the list is not reloaded.
                relation.follow = true
                audienceAdapter.notifyItemChanged(position)
            }
            // The server message is shown whether the follow succeeded or failed.
            ToastUtils.showShortToast(it.message)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel::class.java)
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel::class.java)

        // Load-more is enabled, so later pages arrive with isRefresh false and are appended.
        setLoadMoreEnabled(true)
        setRefreshEnabled(true)
    }

    private fun openProfile(uid: Long) {
        // As in AdminFragment, the profile event is posted first, and then any enclosing
        // DialogFragment is dismissed even if its state is already saved.
        EventBus.getDefault().post(TimestampedEvent("profile", uid))
        (parentFragment as? DialogFragment)?.dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
