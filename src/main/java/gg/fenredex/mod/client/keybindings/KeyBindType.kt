/*
 * Tells whether a key binding's code is a keyboard key or a mouse button.
 */
package gg.fenredex.mod.client.keybindings

enum class KeyBindType {
    KEYBOARD,
    MOUSE,
}
