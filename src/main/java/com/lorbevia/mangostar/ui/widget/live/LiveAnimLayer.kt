/*
 * Hosts a live room's animation and notification overlays as ViewStubs inside
 * view_live_anim_layer, inflating each one only the first time it is needed. Every public show or
 * play method first calls its private init method. That method inflates the stub, places the view
 * with translationY from the offset fields and routes the view's clicks to the nullable action
 * fields, then passes the payload to the view. Offsets and roomController are read once, at
 * inflation. The lifecycle methods reach only views that were already inflated, because each call
 * is null-guarded.
 */
package com.lorbevia.mangostar.ui.widget.live

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewStub
import android.widget.FrameLayout
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.im.payload.BulletChat
import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxNotification
import com.lorbevia.mangostar.data.im.payload.live.LiveGift
import com.lorbevia.mangostar.data.im.payload.live.LiveNotification
import com.lorbevia.mangostar.data.im.payload.live.LiveVipEntry
import com.lorbevia.mangostar.wdp
import com.lorbevia.mangostar.ui.widget.BigGiftView
import com.lorbevia.mangostar.ui.widget.LiveNotifyView
import com.lorbevia.mangostar.ui.widget.LuckyBoxAnimView
import com.lorbevia.mangostar.ui.widget.SuperMangoApearView
import com.lorbevia.mangostar.ui.widget.SuperMangoGetTipsView
import com.lorbevia.mangostar.ui.widget.SuperMangoNotifyView
import com.lorbevia.mangostar.ui.widget.VipLiveEntryAnim
import com.lorbevia.mangostar.ui.widget.notifyview.BulletNotifView
import com.lorbevia.mangostar.ui.widget.notifyview.SuperGiftNotifyView
import com.lorbevia.mangostar.ui.widget.notifyview.WishNotifView
import com.lorbevia.mangostar.ui.widget.rewardlayout2.RewardAdapter
import com.lorbevia.mangostar.ui.widget.rewardlayout2.RewardItem
import com.lorbevia.mangostar.ui.widget.rewardlayout2.RewardLayout
import com.lorbevia.mangostar.util.StatusBarUtil

class LiveAnimLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each view stays null until its stub is inflated. The null check in each init method keeps
     * inflation to once: ViewStub.inflate removes the stub from the hierarchy, so a second lookup
     * would return null and the !! would throw.
     */
    private var superGiftNotifyView : SuperGiftNotifyView?=null //超级豪礼
    private var liveNotifyView :LiveNotifyView?=null  //幸运礼物飞
    private var rewardLayout : RewardLayout ?=null //礼物飞
    private var bigGiftView : BigGiftView ?=null //礼物大动画
    private var vipLiveEntryAnim : VipLiveEntryAnim ?=null  //vip入场
    private var superMangoNotifyView : SuperMangoNotifyView ?= null //超级芒果通知
    private var superMangoGetTipsView : SuperMangoGetTipsView?=null //超级芒果小提示
    private var superMangoApearView : SuperMangoApearView ?=null      //超级芒果出现

    private var wishNotifView : WishNotifView ?=null  // 许愿树通知
    private var luckyBoxAnimView:LuckyBoxAnimView?=null //幸运盲盒动画
    private var bulletNotifView:BulletNotifView?=null //用户进场

    /**
     * Read only at inflation time: it goes into LiveRewardAdapter and supplies BigGiftView's
     * lifecycle owner, so it must be set before the first showRewardGift or playBigGift call.
     */
    var roomController : LiveVideoHost ?=null

    /**
     * The click actions are read when a click happens, not at inflation, so they can be assigned
     * or replaced at any time.
     */
    var superGiftNotifyClickAction:((mangoUrl: String) -> Unit) ?=null
    var liveNotifyClickAction:((mangoUrl: String) -> Unit) ?=null
    var superMangoNotifyClickAction : (() -> Unit) ?=null
    var superMangoTipsClickAction:(()->Unit)?=null
    var wishNotifyClickAction : ((roomId: Long) -> Unit) ?=null
    var vipEntryClickAction:((roomId: Long) -> Unit)?=null
    var bulletNotifyClickAction:((roomId: Long) -> Unit)?=null

    /**
     * A top offset is a translationY measured from this layer's top, and a bottom offset is a gap
     * above this layer's bottom. The derived values are computed once at construction, so changing
     * superGiftNotifyTop later does not move luckyGiftNotifyTop, superMangoNotifyTop or
     * wishNotifyTop.
     */
    var superGiftNotifyTop = StatusBarUtil.getStatusBarHeight()  +48.wdp //超级豪礼
    var luckyGiftNotifyTop = superGiftNotifyTop + 38.wdp //幸运礼物飞
    var rewardBottom = 213.wdp //礼物飞
    var vipEntryBottom = 270.wdp  //vip入场
    /**
     * These start equal to the super gift and lucky gift offsets, so by default the super mango
     * notify and tips views share those positions.
     */
    var superMangoNotifyTop:Int  = superGiftNotifyTop
    var superMangoTipsTop:Int = luckyGiftNotifyTop
    var wishNotifyTop = superMangoNotifyTop + 304.wdp//许愿树通知
    var luckyBoxAnimTop = StatusBarUtil.getStatusBarHeight()+  100.wdp  //幸运礼物暴击动画
    var bulletNotifyBottom = 450.wdp //用户进场

    init {
        // With attachToRoot set to true, the layout's stubs become direct children of this layer,
        // which lets the init methods find them with findViewById on this.
        LayoutInflater.from(context).inflate(R.layout.view_live_anim_layer,this, true)
    }

    //幸运盲盒动画
    private fun initLuckyBoxAnimView(){
        if (luckyBoxAnimView == null) {
            // The cast throws ClassCastException if the stub's layout inflates a different view
            // type.
            luckyBoxAnimView = findViewById<ViewStub>(R.id.lucky_box_anim_view_stub)!!.inflate() as LuckyBoxAnimView
            luckyBoxAnimView!!.run {
                translationY = luckyBoxAnimTop.toFloat()
                setOnLuckyBoxAnimLister {
                    // Plays the gift this view currently holds as a big animation. The svga URL is
                    // preferred over the mp4 URL, and nothing plays if both are null.
                    playingLiveGift?.run {
                        (svgaUrl ?: mp4Url)?.run {
                            playBigGift(this)
                            }
                        }
                    }
                }
            }
        }

    //礼物飞
    private fun initRewardLayout(){
        if (rewardLayout == null) {
            rewardLayout = findViewById<ViewStub>(R.id.reward_layout_stub)!!.inflate() as RewardLayout
            rewardLayout!!.run {
                // Posting waits until after layout so both heights are measured; before layout
                // they are 0. Example: layer height 2000, rewardBottom 213, layout height 300
                // gives translationY 1487, which leaves the layout's bottom 213 above the layer's
                // bottom.
                post {
                    translationY = (this@LiveAnimLayer.height -  rewardBottom - this.height).toFloat()
                }
                // This unchecked cast lets the adapter for the concrete item type serve the
                // layout's RewardItem-typed adapter slot.
                setAdapter(LiveRewardAdapter(roomController) as RewardAdapter<RewardItem>)
            }
        }
    }

    //超级豪礼
    private fun initSuperGiftNotifyView() {
        if (superGiftNotifyView == null) {
            superGiftNotifyView = findViewById<ViewStub>(R.id.super_gift_notify_stub)!!.inflate() as SuperGiftNotifyView
            superGiftNotifyView!!.run {
                translationY = superGiftNotifyTop.toFloat()
                setOnClickListener {
                    (superGiftNotifyView!!.curNotification as LiveNotification?)?.run {
                        superGiftNotifyClickAction?.invoke(mangoUrl)
                    }
                }
            }
        }
    }

    //幸运礼物飞
    private fun initLiveNotifyView(){
        if(liveNotifyView == null){
            liveNotifyView = findViewById<ViewStub>(R.id.live_notify_view)!!.inflate() as LiveNotifyView
            liveNotifyView!!.run {
                translationY = luckyGiftNotifyTop.toFloat()
                setOnClickListener{
                    (liveNotifyView!!.curNotification as LiveNotification?)?.run {
                        liveNotifyClickAction?.invoke(mangoUrl)
                    }
                }
            }
        }
    }

    //超级芒果
    private fun initSuperMangoApearView(){
        if(superMangoApearView == null){
            superMangoApearView = findViewById<ViewStub>(R.id.super_mango_apear_view_stub)!!.inflate() as SuperMangoApearView
        }
    }

    //超级芒果-通知
    private fun initSuperMangoNotifyView(){
        if(superMangoNotifyView == null){
            superMangoNotifyView = findViewById<ViewStub>(R.id.super_mango_notify_stub)!!.inflate() as SuperMangoNotifyView
            superMangoNotifyView!!.run {
                translationY = superMangoNotifyTop.toFloat()
                // The action takes no argument, so the handler cannot see which notification was
                // clicked.
                setOnViewClickListener {
                    superMangoNotifyClickAction?.invoke()
                }
            }
        }
    }

    //超级芒果-小提示
    private fun initSuperMangoGetTipsView(){
        if(superMangoGetTipsView == null){
            superMangoGetTipsView = findViewById<ViewStub>(R.id.super_mango_get_tips_stub)!!.inflate() as SuperMangoGetTipsView
            superMangoGetTipsView!!.run {
                translationY = superMangoTipsTop.toFloat()
                setOnClickListener {
                    // The tip is hidden before the action runs, so the click dismisses it whether
                    // or not an action is set.
                    hideTip()
                    superMangoTipsClickAction?.invoke()
                }
            }
        }
    }

    //vip入场
    private fun initVipLiveEntryAnim() {
        if (vipLiveEntryAnim == null) {
            vipLiveEntryAnim = findViewById<ViewStub>(R.id.vip_live_entry_anim_stub)!!.inflate() as VipLiveEntryAnim
            vipLiveEntryAnim!!.run {
                post {
                    // Same post-layout bottom anchoring as the reward layout, here using
                    // vipEntryBottom.
                    translationY = (this@LiveAnimLayer.height -  vipEntryBottom - this.height).toFloat()
                }
                setOnUsernameClickListener {
                    // The listener's argument is passed on as the room id.
                    vipEntryClickAction?.invoke(it)
                }
            }
        }
    }

    //许愿树通知
    private fun initWishNotifView() {
        if (wishNotifView == null) {
            wishNotifView = findViewById<ViewStub>(R.id.wish_notif_stub)!!.inflate() as WishNotifView
            wishNotifView!!.run {
                translationY = wishNotifyTop.toFloat()
                setOnActionClickListener{
                    wishNotifyClickAction?.invoke(it)
                }
            }
        }
    }

    //用户进场view
    private fun initBulletNotifyView() {
        if (bulletNotifView == null) {
            bulletNotifView = findViewById<ViewStub>(R.id.bullet_notify_stub)!!.inflate() as BulletNotifView
            bulletNotifView!!.run {
                post{
                    // Same post-layout bottom anchoring, using bulletNotifyBottom.
                    translationY = (this@LiveAnimLayer.height -  bulletNotifyBottom - this.height).toFloat()
                }
                setOnActionClickListener{
                    bulletNotifyClickAction?.invoke(it)
                }
            }
        }
    }

    //礼物大动画
    private fun initBigGiftView() {
        if (bigGiftView == null) {
            bigGiftView = findViewById<ViewStub>(R.id.big_gift_view_stub)!!.inflate() as BigGiftView
            bigGiftView!!.run {
                // The lifecycle owner is copied only if roomController is set at inflation.
                // Setting roomController later does not update it.
                roomController?.getLifecycleOwner()?.run {
                    liveCycleOwner = this
                }

            }
        }
    }

    // 大礼物动画
    fun playBigGift(src: String) {
        // Called directly by callers and also by the lucky box listener, so either path can
        // inflate the big gift view.
        initBigGiftView()
        bigGiftView?.run {
            playGift(src)
        }
    }

    //用户进场
    fun showBulletChat(bulletChat:BulletChat) {
        initBulletNotifyView()
        bulletNotifView?.run {
            showBullet(bulletChat)
        }
    }

    //幸运盲盒
    fun showLuckyBoxGift(gift: LiveGift){
        initLuckyBoxAnimView()
        luckyBoxAnimView?.run {
            showGift(gift)
        }
    }


    //幸运礼物飞
    fun showLiveNotification(notification: LiveNotification){
        initLiveNotifyView()
        liveNotifyView?.run {
            showNotification(notification)
        }
    }

    //礼物飞
    fun <T: RewardItem> showRewardGift(gift: T){
        initRewardLayout()
        rewardLayout?.run {
            // Items are handed to addGift on the reward layout; the shown code does not decide
            // whether they queue or replace each other.
            addGift(gift)
        }
    }

    //超级豪礼
    fun showSuperGiftNotification(notification: LiveNotification){
        initSuperGiftNotifyView()
        superGiftNotifyView?.run {
            show(notification)
        }
    }

    //vip入场
    fun showVipEntry(entry: LiveVipEntry){
        initVipLiveEntryAnim()
        vipLiveEntryAnim?.run {
            showEntry(entry)
        }
    }

    //超级芒果
    fun showSuperMangoApear(avatar: String){
        initSuperMangoApearView()
        superMangoApearView?.run {
            loadImage(avatar)
        }
    }

    //超级芒果-小提示
    fun showSuperMangoTips(){
        initSuperMangoGetTipsView()
        superMangoGetTipsView?.run {
            // Takes no payload. Each call only increments the tips view's count.
            incrementCount()
        }
    }

    //超级芒果-通知
    fun showSuperMangoNotification(notify:BlindboxNotification){
        initSuperMangoNotifyView()
        superMangoNotifyView?.run {
            show(notify)
        }
    }

    //许愿树通知
    fun showWishNotification(notify: LiveNotification){
        initWishNotifView()
        wishNotifView?.run {
            showWish(notify)
        }
    }

    /**
     * Only the reward layout and big gift view are paused, and onResume resumes the same two.
     */
    fun onStop() {
        rewardLayout?.pause()
        bigGiftView?.pause()
    }

    /**
     * Only five views are released or dismissed, and their references stay set, so a show call
     * after this reuses the same view instances.
     */
    fun onDestroy() {
        rewardLayout?.release()
        bigGiftView?.release()
        liveNotifyView?.dismiss()
        superGiftNotifyView?.dismiss()
        vipLiveEntryAnim?.release()
    }

    /**
     * Resets the same five views that onDestroy touches, except that the big gift view is cleared
     * through clear2.
     */
    fun onPause(){
        rewardLayout?.reset()
        bigGiftView?.clear2()
        liveNotifyView?.reset()
        superGiftNotifyView?.reset()
        vipLiveEntryAnim?.reset()
    }

    fun onResume() {
        rewardLayout?.resume()
        bigGiftView?.run {
            resume()
        }
    }

    fun setRewardLayoutMarginBottom(bottom: Int) {
        rewardBottom = bottom
        // If the layout is not inflated yet, only the value is stored, and initRewardLayout
        // applies it at first inflation.
        rewardLayout ?: return
        // Unlike init, this does not post, so it uses the current heights. Example: layer 2000,
        // new bottom 300, layout 300 gives translationY 1400. If called before layout, both
        // heights are 0.
        rewardLayout!!.translationY = (height -  rewardBottom - rewardLayout!!.height).toFloat()
    }

}
