/*
 * Contract for a live-video host: lifecycle owner, fragment manager, room id, live state,
 * guest-change callback, and view-model lookup with a shared flag.
 */
package com.lorbevia.mangostar.ui.widget.live

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

interface LiveVideoHost {
    fun getLifecycleOwner(): LifecycleOwner?
    fun getHostFragmentManager(): FragmentManager?
    fun getRoomId(): Long

    fun isInLive(): Boolean

    fun onGuestChanged(role: Long, guestUid: Long)

    fun <T : ViewModel> getViewModel(shared: Boolean, modelClass: Class<T>): T?
}
