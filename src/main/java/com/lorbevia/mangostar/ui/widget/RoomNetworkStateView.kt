/*
 * Shows a connection warning only when the network state or the IM state is not good. The network
 * counts as good when it is CONNECTED or CONNECTING, and IM only when it is CONNECT_SUCCESS.
 * updateNetworkState reads both singletons once per call, so it must be called again whenever
 * either state changes.
 */
package com.lorbevia.mangostar.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorbevia.mangostar.R
import com.lorbevia.mangostar.data.model.IMState
import com.lorbevia.mangostar.data.model.manager.IMStateLiveData
import com.lorbevia.mangostar.data.model.manager.NetworkStateLiveData

class RoomNetworkStateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {
    fun updateNetworkState() {
        val networkSuccess = (NetworkStateLiveData.instance.value == NetworkStateLiveData.State.CONNECTED
                || NetworkStateLiveData.instance.value == NetworkStateLiveData.State.CONNECTING)
        val imSuccess = IMStateLiveData.getInstance().value == IMState.CONNECT_SUCCESS
        if (networkSuccess && imSuccess) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            // Both down gives bg_tag21; network up with IM down gives bg_tag19; network down with
            // IM up gives bg_tag22.
            if (!networkSuccess && !imSuccess) {
                setBackgroundResource(R.drawable.bg_tag21)
            } else if (networkSuccess) {
                setBackgroundResource(R.drawable.bg_tag19)
            } else {
                setBackgroundResource(R.drawable.bg_tag22)
            }
        }
    }
}
