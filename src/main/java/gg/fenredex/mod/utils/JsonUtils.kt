package gg.fenredex.mod.utils

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

private val treeGson = Gson()

/**
 * Receiver of [buildJsonObject]; values are turned into JSON trees with Gson, so data objects and byte
 * arrays may be put as they are.
 */
class JsonObjectBuilder {
    val json = JsonObject()

    // A null value becomes JsonNull, so the key is still written.
    fun put(key: String, value: Any?) = json.add(key, treeGson.toJsonTree(value))

    fun add(key: String, value: Any?) = put(key, value)
}

fun buildJsonObject(block: JsonObjectBuilder.() -> Unit): JsonObject = JsonObjectBuilder().apply(block).json

fun add(builder: JsonObjectBuilder, key: String, value: Any?) = builder.put(key, value)

fun buildJsonArray(block: JsonArray.() -> Unit): JsonArray = JsonArray().apply(block)

/**
 * JsonSyntaxException extends JsonParseException, so malformed text gives false and does not
 * throw.
 */
fun String.isValidJson(): Boolean = try {
    JsonParser.parseString(this)
    true
} catch (e: JsonParseException) {
    false
}

fun String.parseJson(): JsonElement = JsonParser.parseString(this)
