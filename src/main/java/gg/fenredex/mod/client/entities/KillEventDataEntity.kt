package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

/**
 * A kill with the weapon (left out of the JSON when null), the victim under [victimKey] and the
 * seconds since the kill.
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

    override fun toString(): String {
        return "${javaClass.simpleName}(weapon=$weapon, $victimKey=$victim, time=$time)"
    }

    // Like the other entities: 0 when the kind and every field match, 1 otherwise
    override fun compareTo(other: DataEntity): Int {
        return if (
            other !is KillEventDataEntity || other.javaClass != javaClass
        ) 1 else if (
            weapon != other.weapon ||
            victim != other.victim ||
            time != other.time
        ) 1 else 0
    }
}

class PvEKillEventDataEntity(weapon: ItemDataEntity?, val mob: MobDataEntity, time: Int) :
    KillEventDataEntity(weapon, "mob", mob, time)

class PvPKillEventDataEntity(weapon: ItemDataEntity?, val player: PlayerDataEntity, time: Int) :
    KillEventDataEntity(weapon, "player", player, time)
