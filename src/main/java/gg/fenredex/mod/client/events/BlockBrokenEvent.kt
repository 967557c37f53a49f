/*
 * Data-class event payload carrying a broken block's state and an integer meta.
 */
package gg.fenredex.mod.client.events

import net.minecraft.world.level.block.state.BlockState

data class BlockBrokenEvent(
    val state: BlockState,
    val meta: Int,
)
