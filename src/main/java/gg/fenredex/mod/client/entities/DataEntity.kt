package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

/**
 * A piece of statistics data as it is sent to the backend.
 */
interface DataEntity : Comparable<DataEntity> {
    fun toJson(): JsonObject

    /**
     * Tells equal from unequal only, like the entities beside: 0 when both send the same JSON, 1 otherwise.
     */
    override fun compareTo(other: DataEntity): Int = if (toJson() == other.toJson()) 0 else 1
}
