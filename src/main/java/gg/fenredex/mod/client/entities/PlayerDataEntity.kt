/*
 * Captures a player's m_20149_() string plus item data for its four armour slots and for
 * m_21205_() into a snapshot built by fromPlayerEntity. toJson writes the uuid key plus one key
 * per non-null slot, and compareTo flags whether two snapshots differ. It follows MobDataEntity's
 * layout but keys on uuid instead of a type name.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject
import gg.fenredex.mod.client.utils.getArmorIn
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.player.Player

class PlayerDataEntity(
    val uuid: String,
    val helmet: ItemDataEntity?,
    val chestplate: ItemDataEntity?,
    val leggings: ItemDataEntity?,
    val boots: ItemDataEntity?,
    val holding: ItemDataEntity?
) : DataEntity {
    companion object {
        @JvmStatic
        fun fromPlayerEntity(player: Player): PlayerDataEntity {
            // Each slot goes through ItemDataEntity.fromItemStackOrNull, so a slot is null
            // whenever that call returns null, and toJson then leaves out its key.
            return PlayerDataEntity(
                uuid = player.m_20149_(),
                helmet = ItemDataEntity.fromItemStackOrNull(getArmorIn(player, EquipmentSlot.HEAD)),
                chestplate = ItemDataEntity.fromItemStackOrNull(getArmorIn(player, EquipmentSlot.CHEST)),
                leggings = ItemDataEntity.fromItemStackOrNull(getArmorIn(player, EquipmentSlot.LEGS)),
                boots = ItemDataEntity.fromItemStackOrNull(getArmorIn(player, EquipmentSlot.FEET)),
                holding =  ItemDataEntity.fromItemStackOrNull(player.m_21205_())
            )
        }
    }

    override fun toJson(): JsonObject {
        return buildJsonObject {
            add("uuid", uuid)
            if (helmet != null) add("helmet", helmet.toJson())
            if (chestplate != null) add("chestplate", chestplate.toJson())
            if (leggings != null) add("leggings", leggings.toJson())
            if (boots != null) add("boots", boots.toJson())
            if (holding != null) add("holding", holding.toJson())
        }
    }

    override fun toString(): String {
        return "PlayerDataEntity(uuid=$uuid, helmet=$helmet, chestplate=$chestplate, leggings=$leggings, boots=$boots, holding=$holding)"
    }

    /**
     * Returns 1 for any object that is not a PlayerDataEntity or for any differing field, and 0
     * only when uuid and all five slots are equal, so the result marks same or different rather
     * than an order.
     */
    override fun compareTo(other: DataEntity): Int {
        return if (
            other !is PlayerDataEntity
        ) 1 else if (
            uuid != other.uuid ||
            helmet != other.helmet ||
            chestplate != other.chestplate ||
            leggings != other.leggings ||
            boots != other.boots ||
            holding != other.holding
        ) 1 else 0
    }
}
