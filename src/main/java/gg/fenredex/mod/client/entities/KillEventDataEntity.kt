/*
 * Builds a kill's JSON; PvE and PvP kills differ only in the key their victim is stored under.
 */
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
            // With no weapon, a PvE kill at time 3 gives {"mob": <the mob's JSON>, "time": 3}.
            add(victimKey, victim.toJson())
            add("time", time)
        }
    }
}

class PvEKillEventDataEntity(weapon: ItemDataEntity?, mob: MobDataEntity, time: Int) :
    KillEventDataEntity(weapon, "mob", mob, time)

/**
 * Here the victim goes under "player".
 */
class PvPKillEventDataEntity(weapon: ItemDataEntity?, player: PlayerDataEntity, time: Int) :
    KillEventDataEntity(weapon, "player", player, time)
