package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

/**
 * A picked up or dropped item: the item's fields plus the seconds since the event.
 */
class ItemEventDataEntity(
    amount: Int,
    type: String,
    durability: Int,
    enchantments: List<EnchantmentDataEntity>,
    val time: Int
) : ItemDataEntity(type, amount, durability, enchantments) {
    override fun toJson(): JsonObject {
        // Adds time to the item's own JSON, after the item's keys.
        return super.toJson().apply { addProperty("time", time) }
    }

    override fun compareTo(other: DataEntity): Int {
        // Different times or a different entity type count as unequal before any JSON is built.
        return if (other is ItemEventDataEntity && time == other.time) super.compareTo(other) else 1
    }
}
