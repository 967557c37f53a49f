// Stand-in for Forge 1.17.1's net.minecraftforge.eventbus.api (only the members this mod calls).
package net.minecraftforge.eventbus.api

import java.util.concurrent.CopyOnWriteArrayList

open class Event

annotation class SubscribeEvent

/** Delivers each posted event, in registration order, to the listeners whose event class it is an instance of. */
class IEventBus {
    private val listeners = CopyOnWriteArrayList<Pair<Class<*>, (Event) -> Unit>>()

    inline fun <reified T : Event> addListener(noinline listener: (T) -> Unit) = addListener(T::class.java, listener)

    fun <T : Event> addListener(type: Class<T>, listener: (T) -> Unit) {
        listeners += type to { event -> listener(type.cast(event)) }
    }

    fun post(event: Event): Boolean {
        listeners.forEach { (type, listener) -> if (type.isInstance(event)) listener(event) }
        // Always false in this stub, even for a cancelled event, where Forge answers whether it
        // was cancelled.
        return false
    }
}
