/*
 * Records one mob kill, the item used (may be null) and a millisecond timestamp. When the
 * collector asks for it, it becomes a PvEKillEventDataEntity: the mob and the item pass through
 * their data entity factories, and the timestamp becomes whole seconds elapsed.
 */
package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.ItemDataEntity
import gg.fenredex.mod.client.entities.MobDataEntity
import gg.fenredex.mod.client.entities.PvEKillEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.item.ItemStack

class PvEKillStatisticEvent(val entity: LivingEntity, val killingWeapon: ItemStack?, val time: Long) : StatisticEvent<PvEKillEventDataEntity> {
    override fun toDataEntity(collector: StatisticCollector): PvEKillEventDataEntity {
        // Measured when the conversion runs, not at the kill. Time must come from the same clock
        // as System.currentTimeMillis, and division truncates, so 2999 ms gives 2.
        val diff = (System.currentTimeMillis() - time) / 1000 // in seconds
        return PvEKillEventDataEntity(
            ItemDataEntity.fromItemStackOrNull(killingWeapon),
            MobDataEntity.fromLivingEntity(entity),
            diff.toInt()
        )
    }

    override fun toString(): String {
        // The weapon is left out of this text.
        return "PvEKillStatisticEvent(entity=$entity, time=$time)"
    }
}
