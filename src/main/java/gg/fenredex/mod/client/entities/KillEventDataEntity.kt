package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

/**
 * A kill: the weapon (left out when null), the victim under [victimKey], the seconds since.
 */
abstract class KillEventDataEntity(
    val weapon: ItemDataEntity?,
    private val victimKey: String,
    private val victim: DataEntity,
    val time: Int
) : DataEntity {
    override fun toJson(): JsonObject {
        return buildJsonObject {
            if (weapon != null) add("weapon", weapon.toJson())
            add(victimKey, victim.toJson())
            add("time", time)
        }
    }

    // Like the other entities: 0 when the kind and every field match, 1 otherwise
    override fun compareTo(other: DataEntity): Int {
        return if (other is KillEventDataEntity && other.javaClass == javaClass &&
            weapon == other.weapon && victim == other.victim && time == other.time) 0 else 1
    }
}

class PvEKillEventDataEntity(weapon: ItemDataEntity?, val mob: MobDataEntity, time: Int) :
    KillEventDataEntity(weapon, "mob", mob, time)

class PvPKillEventDataEntity(weapon: ItemDataEntity?, val player: PlayerDataEntity, time: Int) :
    KillEventDataEntity(weapon, "player", player, time)
