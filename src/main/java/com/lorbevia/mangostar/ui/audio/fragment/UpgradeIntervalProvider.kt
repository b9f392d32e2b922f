/*
 * Converts the configured upgrade interval from seconds to milliseconds.
 */
package com.lorbevia.mangostar.ui.audio.fragment

import com.lorbevia.mangostar.data.repository.AppConfsRepo

internal object UpgradeIntervalProvider : () -> Long {

    override fun invoke(): Long {
        val intervalMillis = AppConfsRepo().getConfs().upgradeFansLevInSec * 1000L
        // A zero or negative setting falls back to 60000; 30 seconds gives 30000.
        return if (intervalMillis <= 0L) 60000L else intervalMillis
    }
}
