/*
 * Detects bursts of near-duplicate chat text through one shared instance. findSimilar logs every
 * message with its time and, when a similar message from the last 60 seconds exists, makes that
 * message the baseline with a count of two. rickMsg then counts later messages similar to the
 * baseline inside the configured window and reports when the count reaches the limit.
 */
package com.lorbevia.mangostar.data.model.manager

import com.lorbevia.mangostar.data.repository.AppConfsRepo

class RickChat private constructor(){

    companion object {
        val INSTANCE = RickChat()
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
     * Grows with each distinct message; only reset empties it.
     */
    val messageMap = HashMap<String, Long>()

    /**
     * Config overrides the defaults: mateNum is the count limit, mateChar the minimum length,
     * intervalTime the window in seconds, so 30 becomes 30000 ms.
     */
    init {
        val appConfs = AppConfsRepo().confs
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
            findSimilarMessage(message, currentTime, messageMap, 60 * 1000L)?.also {
                //init base line
                baseLine = it
                // the found message and this one are already two similar messages
                rickMsgNum = 2
                startTime = currentTime
            }
            messageMap[message] = currentTime
        }
    }

    /**
     * Returns the first hit in HashMap order, so with several similar keys the winner is not
     * fixed; a similar but stale key is skipped and the scan goes on.
     */
    fun findSimilarMessage(message: String, currentTime: Long, messageMap: HashMap<String, Long>, timeLimit: Long): String? {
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

    /**
     * @param msg msg to check
     */
    fun rickMsg(msg: String): Boolean{
        // Short messages are ignored without touching the count.
        if(msg.isEmpty() || msg.length < rickMsgLength)return false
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
                // An expired window drops the count but keeps the baseline; this message is not
                // compared, so the next similar one starts again at 1.
                rickMsgNum = 0
            }
        }
        // True only on exact equality: with a limit of 5, the fifth similar message returns true
        // and the sixth returns false.
        return rickMsgNum == rickMaxCount
    }

    fun String.similar(other: String) : Boolean{
        var degree = rickDegree / 100.0 // 0-1
        // One minus edit distance over the longer length: "hello world" vs "hello worle" gives 1 -
        // 1/11 ≈ 0.91, above 0.8.
        val doubleDegree = 1.0 - LevenshteinDistance.computeLevenshteinDistance(this,other).toDouble() / Math.max(this.length,other.length)
        return doubleDegree >= degree
    }

    object LevenshteinDistance {

        /**
         * dist[i][j] is the edit cost between the first i chars of s and the first j of t;
         * "kitten" to "sitting" gives 3.
         */
        fun computeLevenshteinDistance(s: String, t: String): Int {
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
