package gg.fenredex.mod.client.events

/**
 * Carries a mouse button with its action and the scaled cursor position.
 */
data class MouseInputEvent(
    val button: Int,
    val action: MouseAction,
    val x: Double,
    val y: Double,
)

/**
 * Like KeyboardAction, only press and release are represented.
 */
enum class MouseAction {
    PRESS,
    RELEASE,
}
