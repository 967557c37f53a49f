package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.EnchantmentDataEntity
import gg.fenredex.mod.client.entities.ItemEventDataEntity
import gg.fenredex.mod.client.statistics.StatisticCollector
import gg.fenredex.mod.client.statistics.StatisticEvent

class ItemPickupStatisticEvent(
    val amount: Int,
    val id: String,
    val durability: Int,
    val enchantments: List<EnchantmentDataEntity>,
    val time: Long
) : StatisticEvent<ItemEventDataEntity> {
    override fun toDataEntity(instance: StatisticCollector): ItemEventDataEntity {
        val diff = (System.currentTimeMillis() - time) / 1000 // in seconds
        return ItemEventDataEntity(amount, id, durability, enchantments, diff.toInt())
    }
}
