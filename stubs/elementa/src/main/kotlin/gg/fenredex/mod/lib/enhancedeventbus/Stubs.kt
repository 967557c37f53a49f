// Stand-in for the relocated enhanced event bus (gg.fenredex.mod.lib.enhancedeventbus; only the members this mod calls).
package gg.fenredex.mod.lib.enhancedeventbus

import gg.fenredex.mod.lib.enhancedeventbus.invokers.Invoker
import gg.fenredex.mod.lib.enhancedeventbus.invokers.LMFInvoker
import java.util.concurrent.CopyOnWriteArrayList

class BusConfig {
    var invoker: Invoker = LMFInvoker()
    var threadSafety = false
}

/**
 * The config is dropped here, so invoker and threadSafety change nothing.
 */
fun bus(block: BusConfig.() -> Unit): EventBus = EventBus().also { BusConfig().block() }

/** Delivers each posted event, synchronously and in registration order, to the listeners of its types. */
class EventBus {
    @PublishedApi
    internal class Listener(val type: Class<*>, val invoke: (Any) -> Unit)

    @PublishedApi
    internal val listeners = CopyOnWriteArrayList<Listener>()

    /** Returns the function that removes the listener. */
    inline fun <reified T : Any> on(noinline listener: T.(T) -> Unit): () -> Unit {
        val entry = Listener(T::class.java) { val e = it as T; e.listener(e) }
        listeners.add(entry)
        return { listeners.remove(entry) }
    }

    fun post(event: Any) {
        for (l in listeners) if (l.type.isInstance(event)) l.invoke(event)
    }
}
