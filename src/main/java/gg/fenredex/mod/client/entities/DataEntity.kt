package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

/**
 * A piece of statistics data as it is sent to the backend.
 */
interface DataEntity : Comparable<DataEntity> {
    fun toJson(): JsonObject
}
