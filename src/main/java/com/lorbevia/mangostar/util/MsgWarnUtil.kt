/*
 * Limits a per-user message warning to once per day and detects warning keywords in message text.
 * The time of the last warning for each target user is stored in the msg_warn preferences, keyed
 * by the user id as a string. setLastWarnTime writes that timestamp, and isWarnExpired compares it
 * with today.
 */
package com.lorbevia.mangostar.util

import android.content.Context
import android.content.SharedPreferences
import com.lorbevia.mangostar.MangoStarApplication
import java.util.regex.Pattern

/**
 * 消息警告 util
 */
object MsgWarnUtil {

    private var prefs: SharedPreferences =
            MangoStarApplication.getInstance().getSharedPreferences("msg_warn", Context.MODE_PRIVATE)

    fun isWarnExpired(targetUserId: Long): Boolean {
        val lastWarnTime = getLastWarnTime(targetUserId)
        // A missing entry reads as 0, so a user who was never warned always counts as expired.
        return lastWarnTime == 0L || !TimeUtils.isSameDay(lastWarnTime, System.currentTimeMillis())
    }

    /**
     * Matches whole words regardless of case. "top up" and "wa" match, but "swap" and "topic" do
     * not, because each keyword must sit between word boundaries.
     */
    fun containsWarnKeyword(msg: String): Boolean {
        val keywords = arrayOf("WhatsApp", "TOP", "WA", "VCS", "Diamond", "Transfer")
        keywords.forEach {
            val pattern = Pattern.compile("\\b" + Pattern.quote(it) + "\\b", Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(msg)
            if (matcher.find()) {
                return true
            }
        }
        return false
    }

    fun getLastWarnTime(targetUserId: Long): Long {
        return prefs.getLong(targetUserId.toString(), 0L)
    }

    fun setLastWarnTime(targetUserId: Long) {
        prefs.edit().putLong(targetUserId.toString(), System.currentTimeMillis()).apply()
    }
}
