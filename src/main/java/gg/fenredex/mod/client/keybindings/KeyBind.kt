package gg.fenredex.mod.client.keybindings

import com.mojang.blaze3d.platform.InputConstants
import net.minecraft.client.KeyMapping

/**
 * A key-binding definition that can be converted to a vanilla [KeyMapping].
 *
 * @param name Supply the name of the key-binding i.e. Open Overlay, Dash.
 * @param category Supply the category of the key-binding.
 * @param default Supply an int of the default key code.
 * @param type The [KeyBindType] of the key-binding, defaults to [KeyBindType.KEYBOARD].
 * @param action The action that will fire when the key-binding is pressed.
 * @property availableInScreens Whether the key-binding will fire when a GUI is opened, defaults to false.
 */
data class KeyBind(
    val name: String,
    val category: String,
    val default: Int,
    val type: KeyBindType = KeyBindType.KEYBOARD,
    val action: () -> Unit,
) {
    /**
     * This is declared outside the primary constructor, so it is not part of equals or hashCode.
     */
    var availableInScreens: Boolean = false

    /**
     * This gives the same result as the primary constructor with the default KEYBOARD type.
     */
    constructor(name: String, category: String, default: Int, action: () -> Unit) : this(
        name,
        category,
        default,
        KeyBindType.KEYBOARD,
        action,
    )

    /**
     * It returns this so the call can be chained onto the constructor.
     */
    fun availableInScreens(): KeyBind {
        availableInScreens = true
        return this
    }

    /**
     * Any type other than KEYBOARD is mapped to the MOUSE input type.
     */
    fun toVanillaKeyBinding(): KeyMapping {
        return KeyMapping(
            name,
            if (type == KeyBindType.KEYBOARD) {
                InputConstants.Type.KEYSYM
            } else {
                InputConstants.Type.MOUSE
            },
            default,
            category,
        )
    }
}
