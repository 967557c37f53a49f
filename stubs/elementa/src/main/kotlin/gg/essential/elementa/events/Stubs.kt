// Stand-in for Elementa's gg.essential.elementa.events.
package gg.essential.elementa.events

/** Bubbles from the topmost component under the click up to its parents until stopped. */
class UIClickEvent {
    var propagationStopped = false
        private set

    fun stopPropagation() {
        propagationStopped = true
    }
}
