/*
 * Data-class event payload pairing a picked-up ItemStack with an integer amount.
 */
package gg.fenredex.mod.client.events

import net.minecraft.world.item.ItemStack

data class ItemPickupEvent(
    val stack: ItemStack,
    val amount: Int,
)
