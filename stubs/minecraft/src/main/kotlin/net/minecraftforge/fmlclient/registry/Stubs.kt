// Stand-in for Forge 1.17.1's net.minecraftforge.fmlclient.registry (only the members this mod calls).
package net.minecraftforge.fmlclient.registry

import net.minecraft.client.KeyMapping

/**
 * registerKeyBinding has an empty body here, whereas Forge appends the mapping to the game
 * options' key list.
 */
object ClientRegistry {
    /** KeyMapping keeps every mapping itself. */
    @JvmStatic fun registerKeyBinding(key: KeyMapping) {}
}
