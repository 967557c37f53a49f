// Stand-in for Minecraft 1.17.1's net.minecraft.world.level (only the members this mod calls).
package net.minecraft.world.level

import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.state.BlockState

interface LevelAccessor

open class Level : LevelAccessor {
    private val blocks = HashMap<BlockPos, BlockState>()
    fun getBlockState(pos: BlockPos): BlockState = blocks[pos] ?: Blocks.AIR.defaultBlockState()
    /**
     * This ignores flags and always returns true. Minecraft's version returns false outside the
     * build height.
     */
    fun setBlock(pos: BlockPos, state: BlockState, flags: Int): Boolean {
        blocks[pos] = state
        return true
    }
}

enum class GameType { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
