/*
 * The shared Gson has a BaseCosmetic adapter that reads the type field, then deserializes the same
 * object as the chosen class. A missing or other type fails the whole parse with
 * JsonParseException.
 */
package gg.fenredex.mod.client.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonParseException
import gg.fenredex.mod.client.cosmetics.BaseCosmetic
import gg.fenredex.mod.client.cosmetics.CapeEntity
import gg.fenredex.mod.client.cosmetics.ModelEntity

/**
 * Reads the backend's JSON; a cosmetic's `type` field ("cape" or "model") picks its class.
 */
val gson: Gson = GsonBuilder()
    .registerTypeAdapter(BaseCosmetic::class.java, JsonDeserializer<BaseCosmetic> { json, _, context ->
        val type = when (val kind = json.asJsonObject["type"]?.asString) {
            "cape" -> CapeEntity::class.java
            "model" -> ModelEntity::class.java
            else -> throw JsonParseException("Unknown cosmetic type: $kind")
        }
        // Asking for the concrete class rather than BaseCosmetic keeps the context from calling
        // this adapter again.
        context.deserialize<BaseCosmetic>(json, type)
    })
    .create()
