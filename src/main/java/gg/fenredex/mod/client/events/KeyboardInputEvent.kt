package gg.fenredex.mod.client.events

/**
 * Carries a GLFW key code with its action and the modifiers held.
 */
data class KeyboardInputEvent(
    val code: Int,
    val action: KeyboardAction,
    val modifiers: KeyboardModifiers,
)

data class KeyboardModifiers(
    val shift: Boolean,
    val ctrl: Boolean,
    val alt: Boolean,
)

/**
 * Only press and release; this enum has no key-repeat value.
 */
enum class KeyboardAction {
    PRESS,
    RELEASE,
}
