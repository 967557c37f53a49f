/*
 * Data-class event payload pairing a placed Block with an integer meta value.
 */
package gg.fenredex.mod.client.events

import net.minecraft.world.level.block.Block

data class BlockPlacedEvent(
    val block: Block,
    val meta: Int,
)
