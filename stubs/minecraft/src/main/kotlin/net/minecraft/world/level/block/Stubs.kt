// Stand-in for Minecraft 1.17.1's net.minecraft.world.level.block (only the members this mod calls).
package net.minecraft.world.level.block

import net.minecraft.core.Registry
import net.minecraft.world.level.block.state.BlockState

open class Block {
    private val state = BlockState(this)
    fun defaultBlockState() = state
}

object Blocks {
    @JvmField val AIR = Registry.register(Registry.BLOCK, "air", Block())
    @JvmField val STONE = Registry.register(Registry.BLOCK, "stone", Block())
    @JvmField val DIRT = Registry.register(Registry.BLOCK, "dirt", Block())
}
