/*
 * Data-class event payload holding the ItemStack that was dropped.
 */
package gg.fenredex.mod.client.events

import net.minecraft.world.item.ItemStack

data class ItemDropEvent(
    val droppedStack: ItemStack,
)
