/*
 * Maps a host level string to a local level icon resource, and picks a random element from a list
 * of IDs; both functions return 0 as their fallback.
 */
package com.lorbevia.mangostar.util

import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.UserInfo
import kotlin.random.Random

object LevelResources {

    /**
     * 获取等级图标资源ID
     * @param level HostLevel字段值
     * @return 对应的本地图标资源ID，如果没有则返回0
     */
    fun getLevelIcon(level: String): Int {
        // Matches against each HostLevel's toString() text, so the input must equal that exactly;
        // for example, S.toString() selects icon_level_s and any other string yields 0.
        return when (level) {
            UserInfo.HostLevel.S.toString() -> R.mipmap.icon_level_s
            UserInfo.HostLevel.A.toString() -> R.mipmap.icon_level_a
            UserInfo.HostLevel.B.toString() -> R.mipmap.icon_level_b
            UserInfo.HostLevel.C.toString() -> R.mipmap.icon_level_c
            else -> return 0
        }
    }
    
    fun pickRandom(list: List<Long>): Long {
        // Guards the empty case, because random() would throw NoSuchElementException on an empty
        // list.
        if (list.isEmpty()) return 0
        return list.random(Random)
    }
}
