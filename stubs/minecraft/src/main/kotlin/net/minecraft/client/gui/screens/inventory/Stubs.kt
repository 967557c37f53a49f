// Stand-in for Minecraft 1.17.1's net.minecraft.client.gui.screens.inventory (only the members this mod calls).
package net.minecraft.client.gui.screens.inventory

import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component
import net.minecraft.world.inventory.ClickType
import net.minecraft.world.inventory.Slot

open class AbstractContainerScreen(title: Component) : Screen(title) {
    /**
     * Does nothing here; Minecraft passes the click on to the game mode.
     */
    protected open fun slotClicked(slot: Slot?, slotId: Int, button: Int, type: ClickType) {}
}
