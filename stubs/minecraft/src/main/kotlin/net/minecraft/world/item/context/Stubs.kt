// Stand-in for Minecraft 1.17.1's net.minecraft.world.item.context (only the members this mod calls).
package net.minecraft.world.item.context

import net.minecraft.core.BlockPos
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level

class BlockPlaceContext(val level: Level, val player: Player?, val clickedPos: BlockPos)
