package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.BlockEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

/**
 * A block the player mined or placed; the two differ only in their type.
 */
sealed class BlockStatisticEvent(val id: String, val time: Long) : StatisticEvent<BlockEventDataEntity> {
    override fun toDataEntity(collector: StatisticCollector): BlockEventDataEntity {
        // time is in epoch milliseconds; the age at send time is cut to whole seconds, so an event
        // 2,500 ms old gives 2.
        val diff = (System.currentTimeMillis() - time) / 1000 // in seconds
        return BlockEventDataEntity(id, diff.toInt())
    }
}
