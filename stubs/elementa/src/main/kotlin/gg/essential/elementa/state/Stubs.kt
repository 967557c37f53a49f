// Stand-in for Elementa's gg.essential.elementa.state (listeners may be added and values set from any thread).
package gg.essential.elementa.state

import gg.essential.elementa.constraints.ColorConstraint
import java.awt.Color
import java.util.concurrent.CopyOnWriteArrayList

abstract class State<T> {
    private val listeners = CopyOnWriteArrayList<(T) -> Unit>()

    abstract fun get(): T

    /** Tells every listener the new value. */
    open fun set(value: T) = listeners.forEach { it(value) }

    /** Returns the function that removes the listener. */
    fun onSetValue(listener: (T) -> Unit): () -> Unit {
        listeners.add(listener)
        return { listeners.remove(listener) }
    }

    fun <U> map(mapper: (T) -> U): State<U> = BasicState(mapper(get())).also { s -> onSetValue { s.set(mapper(it)) } }
}

open class BasicState<T>(@Volatile private var value: T) : State<T>() {
    override fun get() = value

    /**
     * This stub notifies even for an equal value; Elementa's skips it.
     */
    override fun set(value: T) {
        this.value = value
        super.set(value)
    }
}

fun State<Color>.toConstraint() = ColorConstraint { get() }
