// Stand-in for Elementa's gg.essential.elementa.utils (the observable children list).
package gg.essential.elementa.utils

import java.util.concurrent.CopyOnWriteArrayList

class ObservableRemoveEvent<T>(val element: IndexedValue<T>)

/** Iterates over a snapshot; every remove is reported to the observers (a clear as removes). */
class ObservableList<T>(private val list: CopyOnWriteArrayList<T> = CopyOnWriteArrayList()) : MutableList<T> by list {
    /**
     * Adds are not reported here, unlike in Elementa's list.
     */
    private val observers = CopyOnWriteArrayList<(ObservableList<T>, Any?) -> Unit>()

    fun addObserver(observer: (ObservableList<T>, Any?) -> Unit) {
        observers.add(observer)
    }

    private fun fire(event: Any) = observers.forEach { it(this, event) }

    override fun removeAt(index: Int) = list.removeAt(index).also { fire(ObservableRemoveEvent(IndexedValue(index, it))) }

    override fun remove(element: T): Boolean {
        val index = list.indexOf(element)
        if (index < 0) return false
        removeAt(index)
        return true
    }

    override fun clear() {
        while (list.isNotEmpty()) removeAt(list.size - 1)
    }
}
