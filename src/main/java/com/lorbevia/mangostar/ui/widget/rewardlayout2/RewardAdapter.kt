package com.lorbevia.mangostar.ui.widget.rewardlayout2

import android.view.View
import android.view.animation.AnimationSet

/**
 * 打赏面板数据适配
 */
interface RewardAdapter<T : RewardItem> {
    /**
     * 停留时间结束
     */
    fun onDismissStart(view: View)
    /**
     *  构建礼物消失动画
     *  @param view 当前展示视图
     *  @param bean 当前构建动画的消失礼物消息
     *  @param channelIndex 动画通道序号
     */
    fun createAnimation(view: View, bean: T?, channelIndex: Int): AnimationSet?

    /**
     * 更新礼物
     *
     * @param view     当前展示视图
     * @param newBean  新礼物
     * @param oldBean  老礼物
     * @param channelIndex 通道索引
     */
    fun onReplace(view: View, oldBean: T, newBean: T, channelIndex: Int)

    /**
     * 空闲：长时间无礼物或视图移除
     */
    fun onIdle()

    /**
     * 绑定数据
     * @param view 需要绑定的视图
     * @param bean 需要绑定到视图上的数据
     */
    fun onBind(view: View, bean: T)

    /**
     * 绑定完成
     * @param view 绑定的视图
     * @param bean 绑定的数据
     * @param channelIndex 通道序号
     */
    fun onBound(view: View, bean: T, channelIndex: Int)

    /**
     * Called from RewardLayout.release, after the ticker is cancelled and stop has run.
     */
    fun release()

    /**
     * Called from reset, after both queues are emptied and every slot hidden; pause and release
     * also reach it.
     */
    fun stop()
}
