/*
 * Dropped-item event; ItemStatisticEvent builds its data entity, with seconds elapsed since its
 * time.
 */
package gg.fenredex.mod.client.statistics.impl

import gg.fenredex.mod.client.entities.EnchantmentDataEntity

class ItemDropStatisticEvent(amount: Int, id: String, durability: Int, enchantments: List<EnchantmentDataEntity>, time: Long) :
    ItemStatisticEvent(amount, id, durability, enchantments, time)
