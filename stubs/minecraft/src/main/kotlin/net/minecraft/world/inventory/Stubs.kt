// Stand-in for Minecraft 1.17.1's net.minecraft.world.inventory (only the members this mod calls).
package net.minecraft.world.inventory

import net.minecraft.world.item.ItemStack

open class Slot(var item: ItemStack) {
    fun hasItem() = !item.isEmpty
}

enum class ClickType { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL }
