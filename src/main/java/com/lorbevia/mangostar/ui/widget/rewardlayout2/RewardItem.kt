/*
 * Identifies a reward by user and gift, and carries its slot index, last show time and stay time.
 */
package com.lorbevia.mangostar.ui.widget.rewardlayout2

interface RewardItem {
    fun channelIndex(): Int

    fun giftId(): Long

    /**
     * 最后一次显示时间
     */
    fun lastRefreshTime(): Long

    /**
     * 通道序号
     */
    fun setChannelIndex(index: Int)

    fun setLastRefreshTime(time: Long)

    /**
     * 停留时间，毫秒
     */
    fun stayTime(): Long

    fun userId(): Long
}
