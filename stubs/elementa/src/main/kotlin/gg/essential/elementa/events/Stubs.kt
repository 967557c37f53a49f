// Stand-in for Elementa's gg.essential.elementa.events.
package gg.essential.elementa.events

import gg.essential.elementa.UIComponent

/** [target] is the topmost component under the click; the event bubbles up to its parents. */
class UIClickEvent(val absoluteX: Float, val absoluteY: Float, val mouseButton: Int, val target: UIComponent) {
    var propagationStopped = false
        private set

    fun stopPropagation() {
        propagationStopped = true
    }
}
