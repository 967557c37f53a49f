package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject

/**
 * A mined or placed block: its id and the seconds since the event.
 */
class BlockEventDataEntity(
    val type: String,
    val time: Int
) : DataEntity {
    /**
     * Two keys only: the block id under type and the age in seconds under time.
     */
    override fun toJson(): JsonObject {
        return buildJsonObject {
            add(this@buildJsonObject, "type", type)
            add(this@buildJsonObject, "time", time)
        }
    }
}
