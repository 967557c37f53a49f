/*
 * Records one player kill, the item used (may be null) and a millisecond timestamp, and builds a
 * PvPKillEventDataEntity from them. The player is already a data entity and is passed through as
 * it is, while the item is converted and the timestamp becomes whole seconds elapsed.
 */
package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.ItemDataEntity
import gg.fenredex.mod.client.entities.PlayerDataEntity
import gg.fenredex.mod.client.entities.PvPKillEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

import net.minecraft.world.item.ItemStack

class PvPKillStatisticEvent(val player: PlayerDataEntity, val killingWeapon: ItemStack?, val time: Long) : StatisticEvent<PvPKillEventDataEntity> {
    override fun toDataEntity(collector: StatisticCollector): PvPKillEventDataEntity {
        // Truncates toward zero (1500 ms gives 1), and the Long is then narrowed with toInt.
        val diff = (System.currentTimeMillis() - time) / 1000 // in seconds
        return PvPKillEventDataEntity(
            ItemDataEntity.fromItemStackOrNull(killingWeapon),
            player,
            diff.toInt()
        )
    }

    override fun toString(): String {
        return "PvPKillStatisticEvent(player=$player, time=$time)"
    }
}
