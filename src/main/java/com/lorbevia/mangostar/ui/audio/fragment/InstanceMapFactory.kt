/*
 * Returns a new, empty HashMap keyed by Class on every invocation.
 */
package com.lorbevia.mangostar.ui.audio.fragment

internal object InstanceMapFactory : () -> HashMap<Class<*>, Any> {

    override fun invoke(): HashMap<Class<*>, Any> = HashMap()
}
