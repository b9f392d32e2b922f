/*
 * Works out daily-reset countdowns and drives countdown and balance text views. A user counts as
 * new for 86,400,000 ms (24 hours) after registerTime. remainingToReset counts down to that
 * registration expiry for new users and to 23:59:59 today for everyone else. CountdownHandler
 * writes a one-second countdown into a text view. JewelFetcher reads the account and either shows
 * the jewel balance or posts message 1 to a handler a second later. Both hold their view and
 * handler through weak references, so a closed screen is not kept alive by pending work.
 */
package com.lorbevia.mangostar.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.appcompat.widget.AppCompatTextView
import com.lorbevia.mangostar.data.http.param.BaseParam
import com.lorbevia.mangostar.data.http.service.UserService
import com.lorbevia.mangostar.data.model.Account
import com.lorbevia.mangostar.data.model.manager.UserManager
import com.lorbevia.mangostar.network.api.ApiCallback
import com.lorbevia.mangostar.network.api.ServiceFactory
import com.lorbevia.mangostar.network.api.request.ApiResult
import java.lang.ref.WeakReference
import java.util.Calendar

class CountdownUtil private constructor() {

    /**
     * True only for a logged-in user whose registerTime is less than 24 hours before now; with no
     * user it is false.
     */
    val isNewUser: Boolean
        get() {
            val user = UserManager.getInstance().user
            return user != null && System.currentTimeMillis() - user.registerTime < 86400000L
        }

    /**
     * Example: a user registered yesterday at 10:00 gets 3,600,000 ms at 09:00 today. An older
     * account gets 7,199,000 ms at 22:00, which is the time left to 23:59:59. With no user,
     * isNewUser is false, so the end-of-day branch is used.
     */
    fun remainingToReset(): Long {
        return if (isNewUser) {
            registerExpiryMillis() - System.currentTimeMillis()
        } else {
            endOfTodayMillis() - System.currentTimeMillis()
        }
    }

    fun endOfTodayMillis(): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = System.currentTimeMillis()
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        // Midnight of the next day minus one second gives 23:59:59.000 today in the default time
        // zone.
        cal.add(Calendar.DAY_OF_MONTH, 1)
        cal.add(Calendar.SECOND, -1)
        return cal.timeInMillis
    }

    fun registerExpiryMillis(): Long {
        val user = UserManager.getInstance().user
        // Without a user this returns 0, but remainingToReset never reaches this branch in that
        // case.
        return if (user != null) user.registerTime + 86400000L else 0
    }

    companion object {
        private val INSTANCE = CountdownUtil()

        fun getInstance(): CountdownUtil {
            return INSTANCE
        }
    }

    class CountdownHandler(looper: Looper, textView: AppCompatTextView, endTime: Long) :
            Handler(looper) {

        /**
         * Computed once at construction. Each tick subtracts a fixed 1000 ms and does not read the
         * clock again.
         */
        private var remainingMillis = endTime - System.currentTimeMillis()
        private val textViewRef = WeakReference(textView)

        /**
         * Every incoming message, whatever its what value, writes one tick and schedules the next.
         * Nothing runs until a first message is sent. Example: with 2500 ms left it shows 2500,
         * then 1500, then 500, and stops without ever writing zero.
         */
        override fun handleMessage(msg: Message) {
            if (remainingMillis > 0) {
                textViewRef.get()?.text = TimeUtils.formatCountdownHms(remainingMillis)
                remainingMillis -= 1000
                sendEmptyMessageDelayed(0, 1000)
            }
        }
    }

    class JewelFetcher(textView: AppCompatTextView, handler: Handler,
                       private val threshold: Long
    ) {
        private val textViewRef = WeakReference(textView)
        private val handlerRef = WeakReference(handler)

        fun fetchJewel() {
            ServiceFactory.create(UserService::class.java)
                    .fetchUserAccountByAction(BaseParam<Any>(null))
                    .enqueue(object : ApiCallback<ApiResult<Account>>() {
                        override fun onSucceed(o: ApiResult<Account>) {
                            // A reply that is not a success changes nothing and schedules no
                            // retry.
                            if (o.isSuccess) {
                                val account = o.data
                                // The check is strictly greater, so a balance equal to threshold
                                // also posts message 1 after 1000 ms.
                                if (account.jewel > threshold) {
                                    textViewRef.get()?.text = account.jewel.toString()
                                } else {
                                    handlerRef.get()?.sendEmptyMessageDelayed(1, 1000)
                                }
                            }
                        }

                        override fun onFailed(msg: String) {
                            handlerRef.get()?.sendEmptyMessageDelayed(1, 1000)
                        }
                    })
        }

        fun cancelFetch() {
            // Clears every pending message and callback on the handler, not only message 1, so any
            // countdown ticks on the same handler stop too.
            handlerRef.get()?.removeCallbacksAndMessages(null)
        }
    }
}
