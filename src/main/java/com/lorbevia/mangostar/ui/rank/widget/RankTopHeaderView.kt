/*
 * Header for a ranking list that shows the top three gift-rank entries, each with an avatar, a
 * name, a count, a follow label and a live indicator. setRanks stores up to three entries and
 * bindTopRanks pushes each one into its set of views through bindRank, where a missing entry is
 * shown as hidden. Taps go through onClick: an avatar opens the user's profile, a row opens the
 * user's live room, and a follow label sends a follow request. When the showUserInfo constructor
 * flag is set, the text color changes, the placeholder view is hidden, live indicators are not
 * shown, and row taps open the profile instead of the room. Follow requests need both
 * relationViewModel and lifecycleOwner to be set from outside.
 */
package com.lorbevia.mangostar.ui.rank.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import com.opensource.svgaplayer.SVGAImageView
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.GiftRank
import com.lorbevia.mangostar.data.model.LiveRouterFrom
import com.lorbevia.mangostar.data.model.manager.ActivityManager
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.databinding.HeaderRankTopBinding
import com.lorbevia.mangostar.network.api.request.ApiResult
import com.lorbevia.mangostar.loader.image.ImageLoader2
import com.lorbevia.mangostar.releaseSvga
import com.lorbevia.mangostar.loadSvga
import com.lorbevia.mangostar.setClickListenerAll
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity
import com.lorbevia.mangostar.ui.PageRouter
import com.lorbevia.mangostar.util.ImageLoadHelper
import com.lorbevia.mangostar.util.NumberFormatUtil
import com.lorbevia.mangostar.util.ToastUtils
import com.lorbevia.mangostar.vm.RelationViewModel

class RankTopHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, private val showUserInfo: Boolean = false) : androidx.appcompat.widget.LinearLayoutCompat(context, attrs, defStyleAttr), android.view.View.OnClickListener {

    /**
     * Both must be set for a follow tap to send anything. Without lifecycleOwner, followUser
     * returns early. With relationViewModel null, the safe call makes no request.
     */
    var relationViewModel: RelationViewModel? = null
    var lifecycleOwner: LifecycleOwner? = null
    var contributeRank: Boolean = false

    /**
     * firstRank, secondRank and thirdRank hold the three slots in rank order. A null slot is drawn
     * as a hidden entry.
     */
    private var firstRank: GiftRank? = null

    private var secondRank: GiftRank? = null

    private var thirdRank: GiftRank? = null

    /**
     * Stays true until the first setRanks call. It makes the badge animations load only once and
     * enables the fallback in onAttachedToWindow.
     */
    private var firstLoad = true

    /**
     * Inflating with this as the parent attaches the header layout directly under this
     * LinearLayoutCompat.
     */
    private val vb = HeaderRankTopBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        // One color is used for all names and follow labels; it depends only on showUserInfo.
        val color = context.resources.getColor(if (showUserInfo) R.color.color_0f87fa else R.color.color_cisco)
        vb.viewPlaceholder.visibility = if (showUserInfo) View.GONE else View.VISIBLE
        vb.tvDescribeFirst.setTextColor(color)
        vb.tvDescribeSecond.setTextColor(color)
        vb.tvDescribeThird.setTextColor(color)
        vb.tvDiamondOrMoneyFum.setTextColor(color)
        vb.tvDiamondOrMoneySeven.setTextColor(color)
        vb.tvDiamondOrMoneyNine.setTextColor(color)
        // Routes every avatar, row and follow label to onClick, which tells them apart by view
        // identity.
        setClickListenerAll(
            this, vb.llFirst, vb.llSecond, vb.llThird, vb.ivFirst,
            vb.ivSecond, vb.ivThird, vb.tvDiamondOrMoneyFum, vb.tvDiamondOrMoneySeven, vb.tvDiamondOrMoneyNine
        )
    }

    /**
     * Each slot has its own fixed views. For example, the second entry uses tvDiamondOrMoneySecond
     * for its count and tvDiamondOrMoneySeven as its follow label.
     */
    private fun bindTopRanks() {
        bindRank(
            firstRank,
            vb.tvDescribeFirst,
            vb.tvDiamondOrMoneyFirst,
            vb.tvDiamondOrMoneyFum,
            vb.ivFirst,
            vb.svgImageViewFirst
        )
        bindRank(
            secondRank, vb.tvDescribeSecond, vb.tvDiamondOrMoneySecond, vb.tvDiamondOrMoneySeven, vb.ivSecond, vb.svgImageViewSecond
        )
        bindRank(
            thirdRank,
            vb.tvDescribeThird,
            vb.tvDiamondOrMoneyFour,
            vb.tvDiamondOrMoneyNine,
            vb.ivThird,
            vb.svgImgageViewThird
        )
    }

    /**
     * Watches the follow result with lifecycleOwner. On success the label is disabled and reads as
     * following. The response message is shown as a toast whether or not the request succeeded.
     */
    private fun followUser(followTv: AppCompatTextView, uid: Long) {
        if (lifecycleOwner == null) {
            return
        }
        relationViewModel?.updateFollow(true, uid)?.observe(lifecycleOwner!!) { response: ApiResult<*> ->
            if (response.isSuccess()) {
                followTv.isEnabled = false
                followTv.setText(R.string.live_profile_following)
            }
            ToastUtils.showShortToast(response.message)
        }
    }

    private fun startUserInfo(uid: Long) {
        // Starts the profile from whatever activity ActivityManager reports as top, not from this
        // view's context.
        val activity = ActivityManager.getInstance().top
        activity.startActivity(UserInfoActivity.newIntent(activity, uid))
    }

    private fun openProfile(rank: GiftRank?) {
        val user = rank?.user ?: return
        startUserInfo(user.uid)
    }

    private fun followRank(view: AppCompatTextView, rank: GiftRank?) {
        val user = rank?.user ?: return
        followUser(view, user.uid)
    }

    /**
     * If showUserInfo is set, this falls back to the profile. Otherwise the rank, its live info
     * and its user must all be present, or the tap does nothing.
     */
    private fun openLive(rank: GiftRank?) {
        if (showUserInfo) {
            openProfile(rank)
            return
        }
        rank ?: return
        rank.live ?: return
        val user = rank.user ?: return
        PageRouter.openAnchorRoomOrOwn(
            ActivityManager.getInstance().top,
            lifecycleOwner,
            user.uid,
            LiveRouterFrom.entry_rank
        )
    }

    /**
     * Plays the animated top-1, top-2 and top-3 badges from assets. setRanks calls this on its
     * first call only.
     */
    private fun loadSvgaAnimations() {
        ImageLoader2.loadSvgaAsset("svga/top1.svga", vb.mSvgaImageViewFirst, null)
        ImageLoader2.loadSvgaAsset("svga/top2.svga", vb.mSvgaImageViewSecond, null)
        ImageLoader2.loadSvgaAsset("svga/top3.svga", vb.mSvgaImageViewThird, null)
    }

    private fun bindRank(
        rank: GiftRank?,
        nameView: AppCompatTextView,
        countView: AppCompatTextView,
        followView: AppCompatTextView,
        avatarView: AppCompatImageView,
        liveView: SVGAImageView
    ) {
        // An empty slot shows a default avatar and the hidden-rank text. It hides the count,
        // follow and live views, clears the avatar click, and releases any running animation.
        if (rank == null) {
            avatarView.setImageResource(R.drawable.casual_avatar)
            avatarView.setOnClickListener(null)
            nameView.setText(R.string.rank_hidden)
            countView.visibility = View.GONE
            followView.visibility = View.GONE
            liveView.visibility = View.GONE
            liveView.releaseSvga()
            return
        }

        val user = rank.user
        val currentUser = UserManager.getInstance().user
        nameView.text = user.name
        countView.visibility = View.VISIBLE
        countView.text = NumberFormatUtil.formatCount(rank.count)
        ImageLoadHelper.getInstance().loadAvatar(context, user.avatar, avatarView)
        avatarView.setOnClickListener(this)
        // The signed-in user's own entry never shows a follow label.
        if (currentUser != null && user.uid == currentUser.uid) {
            followView.visibility = View.GONE
        } else {
            followView.visibility = View.VISIBLE
            val relation = rank.relation
            // An entry counts as followed only when relation is non-null and follow() is true. A
            // null relation gives an enabled label with the follow text.
            val followed = relation != null && relation.follow()
            followView.isEnabled = !followed
            followView.setText(if (followed) R.string.live_profile_following else R.string.common_follow)
        }
        if (rank.live != null && !showUserInfo) {
            // The party animation is used for party lives; any other live uses the living
            // animation.
            liveView.loadSvga(if (rank.live.isParty) "svga/party.svga" else "svga/living.svga")
        } else {
            liveView.visibility = View.GONE
            liveView.releaseSvga()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This only runs after the first setRanks. If the first badge has no drawable when the
        // view is attached again, all three badges get static icons instead.
        if (!firstLoad && vb.mSvgaImageViewFirst.drawable == null) {
            vb.mSvgaImageViewFirst.setImageResource(R.drawable.icon_rank_top_1)
            vb.mSvgaImageViewSecond.setImageResource(R.drawable.icon_rank_top_2)
            vb.mSvgaImageViewThird.setImageResource(R.drawable.icon_rank_top_3)
        }
    }

    /**
     * Avatars open the profile, rows go through openLive, and follow labels go through followRank,
     * each with the rank of its own slot.
     */
    override fun onClick(v: View) {
        if (v == vb.ivFirst) {
            openProfile(firstRank)
        } else if (v == vb.ivSecond) {
            openProfile(secondRank)
        } else if (v == vb.ivThird) {
            openProfile(thirdRank)
        } else if (v == vb.llFirst) {
            openLive(firstRank)
        } else if (v == vb.llSecond) {
            openLive(secondRank)
        } else if (v == vb.llThird) {
            openLive(thirdRank)
        } else if (v == vb.tvDiamondOrMoneyFum) {
            followRank(vb.tvDiamondOrMoneyFum, firstRank)
        } else if (v == vb.tvDiamondOrMoneySeven) {
            followRank(vb.tvDiamondOrMoneySeven, secondRank)
        } else if (v == vb.tvDiamondOrMoneyNine) {
            followRank(vb.tvDiamondOrMoneyNine, thirdRank)
        }
    }

    fun setRanks(ranks: List<GiftRank>?) {
        // The badge animations load on the first call even when ranks is null or empty.
        if (firstLoad) {
            firstLoad = false
            loadSvgaAnimations()
        }

        // A null or empty list returns before any binding, so the entries shown before stay on
        // screen.
        ranks ?: return
        if (ranks.isEmpty()) {
            return
        }
        val size = ranks.size
        // Only the first three entries are used. With two entries, thirdRank becomes null and the
        // third slot shows as hidden; with one, both lower slots are hidden.
        if (size >= 3) {
            firstRank = ranks[0]
            secondRank = ranks[1]
            thirdRank = ranks[2]
        } else if (size >= 2) {
            firstRank = ranks[0]
            secondRank = ranks[1]
            thirdRank = null
        } else {
            firstRank = ranks[0]
            secondRank = null
            thirdRank = null
        }
        bindTopRanks()
    }
}
