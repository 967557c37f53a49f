package gg.fenredex.mod.client.dev

import gg.essential.universal.UKeyboard
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.cosmetics.CosmeticRegistry
import gg.fenredex.mod.client.keybindings.KeyBind
import gg.fenredex.mod.client.keybindings.KeyBindManager
import net.minecraft.client.Minecraft

/**
 * Developer tools, present only in dev mode.
 */
object MantleDev {
    fun maybeSetupDev() {
        // Outside dev mode the key is never registered.
        if (!MantleConstants.devMode) return

        // Invalidated cosmetics load afresh when next needed, the own ones now.
        KeyBindManager.register(KeyBind("Reload Cosmetics", "Mantle Dev", UKeyboard.KEY_R) {
            // Iterates over a copy, so invalidating may change the cache without disturbing the
            // loop.
            CosmeticRegistry.getCachedCosmetics().toList().forEach(CosmeticRegistry::invalidateCosmetic)
            CosmeticRegistry.loadPlayerCosmetics(Minecraft.m_91087_().m_91094_().m_92548_().id)
        })
    }
}
