/*
 * Pairs each registered KeyBind with the KeyMapping built from it; once initialize has run, every
 * keyboard or mouse release event walks all pairs and runs the action of each matching-type
 * binding whose m_90857_ returns true.
 */
package gg.fenredex.mod.client.keybindings

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.KeyboardAction
import gg.fenredex.mod.client.events.KeyboardInputEvent
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import net.minecraft.client.KeyMapping
import net.minecraftforge.fmlclient.registry.ClientRegistry

/**
 * Managed object for registering and firing keybindings.
 *
 * @see KeyBind
 */
object KeyBindManager {
    /**
     * A LinkedHashMap keeps registration order, so actions fire in that order; registering an
     * equal KeyBind again replaces its mapping in this map.
     */
    internal val keyBindings: MutableMap<KeyBind, KeyMapping> = LinkedHashMap<KeyBind, KeyMapping>()

    fun initialize() {
        Mantle.eventBus.on<KeyboardInputEvent> {
            if (action == KeyboardAction.RELEASE) {
                keyBindings.forEach {
                    if (it.key.type != KeyBindType.KEYBOARD) return@forEach
                    val keyBinding = it.value
                    if (keyBinding.m_90857_()) {
                        it.key.action()
                    }
                }
            }
        }

        Mantle.eventBus.on<MouseInputEvent> {
            if (action == MouseAction.RELEASE) {
                keyBindings.forEach {
                    if (it.key.type != KeyBindType.MOUSE) return@forEach
                    val keyBinding = it.value

                    if (keyBinding.m_90857_()) it.key.action()
                }
            }
        }
    }

    fun register(keyBind: KeyBind) {
        val keyBinding = keyBind.toVanillaKeyBinding()

        keyBindings[keyBind] = keyBinding

        // The same KeyMapping object is stored in the map and handed to the registry.
        ClientRegistry.registerKeyBinding(keyBinding)
    }
}
