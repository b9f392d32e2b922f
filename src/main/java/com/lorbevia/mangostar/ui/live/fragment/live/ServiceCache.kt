/*
 * Invoking this object returns a brand-new empty map keyed by class on every call.
 */
package com.lorbevia.mangostar.ui.live.fragment.live

internal object ServiceCache : () -> HashMap<Class<*>, Any> by ({ HashMap() })
