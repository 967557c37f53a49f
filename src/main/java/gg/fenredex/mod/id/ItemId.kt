package gg.fenredex.mod.id

import net.minecraft.core.Registry
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import java.util.Optional

/**
 * Registry ids of the vanilla items, e.g. minecraft:diamond_sword.
 */
object ItemId {
    /**
     * Empty until initialize runs, so every lookup before then gives an empty Optional.
     */
    private var ids = emptyMap<Item, String>()

    fun initialize() {
        ids = minecraftIds(Registry.ITEM)
    }

    /**
     * Empty for items of other mods.
     */
    fun getTypeFor(stack: ItemStack): Optional<String> = Optional.ofNullable(ids[stack.m_41720_()])
}
