/*
 * Tracks near-duplicate live-room messages with the same rules as the chat tracker but its own
 * state. Each message passed to findSimilar is stored with a timestamp; a similar entry under a
 * minute old becomes the baseline and sets the count to two. rickMsg adds one per later similar
 * message while the configured window is open and returns true when the count equals the
 * configured maximum.
 */
package com.lorbevia.mangostar.data.model.manager

import com.lorbevia.mangostar.data.repository.AppConfsRepo

class RickLive private constructor(){
    companion object {
        val INSTANCE = RickLive()
    }

    private var rickMsgNum = 0

    private var rickMsg : String? = null

    var baseLine : String? = null

    private var startTime = 0L

    private var rickMaxCount = 5

    private var rickMsgLength = 10

    private var rickDuration = 60 * 1000L

    private var rickDegree = 80

    /**
     * Keyed by message text, so a repeated text just refreshes its time; cleared only by reset.
     */
    val messageMap = HashMap<String, Long>()

    /**
     * Defaults give way to config values; intervalTime is in seconds and is scaled to
     * milliseconds.
     */
    init {
        val rickRepo = AppConfsRepo()
        val appConfs = rickRepo.confs
        rickMaxCount = appConfs.mateNum
        rickMsgLength = appConfs.mateChar
        rickDuration = appConfs.intervalTime * 1000L
    }

    private fun isEnableTime() : Boolean{
        val currentTime = System.currentTimeMillis()
        return currentTime - startTime <= rickDuration
    }

    fun findSimilar(message: String) {
        if (message.isNotEmpty()) {
            val currentTime = System.currentTimeMillis()
            // The one-minute limit here is fixed and does not follow rickDuration.
            val findSimilar = findSimilarMessage(message, currentTime, messageMap, 60 * 1000L)
            if (findSimilar != null) {
                baseLine = findSimilar
                rickMsgNum = 2
                startTime = currentTime
            }
            messageMap[message] = currentTime
        }
    }

    fun findSimilarMessage(
        message: String,
        currentTime: Long,
        messageMap: HashMap<String, Long>,
        timeLimit: Long,
    ): String? {
        // Any similar key within timeLimit ends the search; its pick depends on HashMap iteration
        // order.
        for (baseMsg in messageMap.keys) {
            if (message.similar(baseMsg)) {
                val baseTime = messageMap[baseMsg]!!
                if (currentTime - baseTime <= timeLimit) {
                    return baseMsg
                }
            }
        }
        return null
    }

    fun reset(){
        rickMsgNum = 0
        baseLine = null
        startTime = 0
        messageMap.clear()
    }

    fun rickMsg(msg: String): Boolean{
        // Text under rickMsgLength characters never counts and returns false.
        if(msg.isEmpty() || msg.length < rickMsgLength)return false
        // With no count yet, a baseline match opens the window at this moment.
        if(rickMsgNum == 0){
            baseLine?.let {
                if(it.similar(msg)){
                    rickMsgNum++
                    startTime = System.currentTimeMillis()
                }
            }
        }else{
            if(isEnableTime()){
                baseLine?.let {
                    if(it.similar(msg)){
                        rickMsgNum++
                    }
                }
            }else{
                // After the window closes the count resets, the window is not restarted here, and
                // this text is not compared.
                rickMsgNum = 0
            }
        }
        // Past the limit it returns false again, so one burst reports once.
        return rickMsgNum == rickMaxCount
    }

    fun String.similar(other: String) : Boolean{
        var degree = rickDegree / 100.0 // 0-1
        // Example: two 10-char strings 2 edits apart score 1 - 2/10 = 0.8 and still pass.
        val doubleDegree = 1.0 - LevenshteinDistance.computeLevenshteinDistance(this,other).toDouble() / Math.max(this.length,other.length)
        return doubleDegree >= degree
    }

    object LevenshteinDistance {

        fun computeLevenshteinDistance(s: String, t: String): Int {
            // Table is (s.length+1) by (t.length+1), so cost grows with the product of both
            // lengths.
            val dist = Array(s.length + 1) { IntArray(t.length + 1) }
            for (i in 0..s.length) {
                dist[i][0] = i
            }
            for (j in 0..t.length) {
                dist[0][j] = j
            }
            for (i in 1..s.length) {
                for (j in 1..t.length) {
                    dist[i][j] = minOf(
                        dist[i - 1][j - 1]
                            + if (s[i - 1] == t[j - 1]) 0 else 1,
                        dist[i - 1][j] + 1,
                        dist[i][j - 1] + 1
                    )
                }
            }

            return dist[s.length][t.length]
        }
    }

}
