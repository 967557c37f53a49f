package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.EnchantmentDataEntity
import gg.fenredex.mod.client.entities.ItemEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

/**
 * An item that moved in or out of the player's inventory; pickups and drops differ only in their type.
 */
sealed class ItemStatisticEvent(
    val amount: Int,
    val id: String,
    val durability: Int,
    val enchantments: List<EnchantmentDataEntity>,
    val time: Long
) : StatisticEvent<ItemEventDataEntity> {
    override fun toDataEntity(collector: StatisticCollector): ItemEventDataEntity {
        // Age at send time in whole seconds, remainder dropped: 59,999 ms gives 59. The Int holds
        // about 68 years of seconds.
        val diff = (System.currentTimeMillis() - time) / 1000 // in seconds
        return ItemEventDataEntity(amount, id, durability, enchantments, diff.toInt())
    }
}
