// Stand-in for Minecraft 1.17.1's net.minecraft.world.item (only the members this mod calls).
package net.minecraft.world.item

import net.minecraft.core.Registry
import net.minecraft.world.InteractionResult
import net.minecraft.world.item.context.BlockPlaceContext
import net.minecraft.world.level.block.Block
import net.minecraft.world.item.enchantment.Enchantment

open class Item(val maxDamage: Int = 0)

/** Placing puts its block at the clicked position. */
open class BlockItem(val block: Block) : Item() {
    /**
     * Unlike Minecraft, this always sets the block's default state and returns SUCCESS. It does
     * not check the spot, pick a placement state or shrink the stack.
     */
    fun place(context: BlockPlaceContext): InteractionResult {
        context.level.setBlock(context.clickedPos, block.defaultBlockState(), 11)
        return InteractionResult.SUCCESS
    }
}

object Items {
    @JvmField val AIR = Registry.register(Registry.ITEM, "air", Item())
    @JvmField val STONE = Registry.register(Registry.ITEM, "stone", Item())
    @JvmField val DIRT = Registry.register(Registry.ITEM, "dirt", Item())
    @JvmField val DIAMOND_SWORD = Registry.register(Registry.ITEM, "diamond_sword", Item(1561))
}

class ItemStack @JvmOverloads constructor(private val stackItem: Item, var count: Int = 1) {
    var damageValue = 0
    internal val enchantments = LinkedHashMap<Enchantment, Int>()

    val isEmpty get() = stackItem === Items.AIR || count <= 0
    val item get() = if (isEmpty) Items.AIR else stackItem
    val maxDamage get() = item.maxDamage

    fun m_41720_() = item
    fun m_41613_() = count
    fun m_41776_() = maxDamage
    fun m_41773_() = damageValue

    fun copy() = ItemStack(stackItem, count).also {
        it.damageValue = damageValue
        it.enchantments += enchantments
    }

    fun enchant(enchantment: Enchantment, level: Int) {
        enchantments[enchantment] = level
    }

    companion object {
        @JvmField val EMPTY = ItemStack(Items.AIR, 0)
    }
}
