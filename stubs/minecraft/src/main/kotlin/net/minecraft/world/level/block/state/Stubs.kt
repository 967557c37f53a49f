// Stand-in for Minecraft 1.17.1's net.minecraft.world.level.block.state (only the members this mod calls).
package net.minecraft.world.level.block.state

import net.minecraft.world.level.block.Block

class BlockState(val block: Block) {
    fun m_60734_() = block
}
