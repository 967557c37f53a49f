/*
 * Captures a living entity's type name plus item data for its four armour slots and for m_21205_()
 * into a snapshot with read-only properties, built by fromLivingEntity. toJson turns the snapshot
 * into JSON, leaving out null slots, and compareTo reports whether two snapshots differ.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject
import gg.fenredex.mod.client.utils.getArmorIn
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.LivingEntity

class MobDataEntity(
    val type: String,
    val helmet: ItemDataEntity?,
    val chestplate: ItemDataEntity?,
    val leggings: ItemDataEntity?,
    val boots: ItemDataEntity?,
    val holding: ItemDataEntity?
) : DataEntity {
    companion object {
        @JvmStatic
        fun fromLivingEntity(entity: LivingEntity): MobDataEntity {
            // The name is the toString form of m_6095_(). For "a.b.zombie", lastIndexOf gives 3,
            // substring yields ".zombie", and the replace removes the leftover dot, leaving
            // "zombie".
            val entityType = entity.m_6095_().toString()
            return MobDataEntity(
                // Keep only the segment after the last dot of the type name
                type = entityType
                    .substring(entityType.lastIndexOf("."), entityType.length)
                    .replace(".", ""),
                helmet = ItemDataEntity.fromItemStackOrNull(getArmorIn(entity, EquipmentSlot.HEAD)),
                chestplate = ItemDataEntity.fromItemStackOrNull(getArmorIn(entity, EquipmentSlot.CHEST)),
                leggings = ItemDataEntity.fromItemStackOrNull(getArmorIn(entity, EquipmentSlot.LEGS)),
                boots = ItemDataEntity.fromItemStackOrNull(getArmorIn(entity, EquipmentSlot.FEET)),
                holding =  ItemDataEntity.fromItemStackOrNull(entity.m_21205_())
            )
        }
    }

    override fun toJson(): JsonObject {
        // Only "type" is always written. Each armour or holding key appears only when that slot is
        // non-null, so a mob wearing just a helmet gives the keys type and helmet.
        return buildJsonObject {
            add("type", type)
            if (helmet != null) add("helmet", helmet.toJson())
            if (chestplate != null) add("chestplate", chestplate.toJson())
            if (leggings != null) add("leggings", leggings.toJson())
            if (boots != null) add("boots", boots.toJson())
            if (holding != null) add("holding", holding.toJson())
        }
    }

    override fun toString(): String {
        return "MobDataEntity(type=$type, helmet=$helmet, chestplate=$chestplate, leggings=$leggings, boots=$boots, holding=$holding)"
    }

    /**
     * Acts as a difference flag, not an ordering: it returns 1 when any field differs by equals
     * and 0 when all match, and never a negative value.
     */
    override fun compareTo(other: DataEntity): Int {
        return if (
            other !is MobDataEntity
        ) 0 else if (
            type != other.type ||
            helmet != other.helmet ||
            chestplate != other.chestplate ||
            leggings != other.leggings ||
            boots != other.boots ||
            holding != other.holding
        ) 1 else 0
    }
}
