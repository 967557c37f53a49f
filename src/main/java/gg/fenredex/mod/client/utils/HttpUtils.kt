package gg.fenredex.mod.client.utils

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.cosmetics.UserEntity
import gg.fenredex.mod.lib.okhttp3.MediaType.Companion.toMediaType
import gg.fenredex.mod.lib.okhttp3.Request
import gg.fenredex.mod.lib.okhttp3.RequestBody.Companion.toRequestBody
import gg.fenredex.mod.lib.okhttp3.Response
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.http

import java.io.IOException
import java.util.UUID

/**
 * Suspends until the GET finishes; an unknown user (404) or an empty body reaches Gson as null,
 * which yields null rather than a UserEntity, and any other error status throws.
 */
suspend fun fetchUser(uuid: UUID) = http.newCall(
    Request.Builder()
        .url(MantleConstants.baseUrl + "/users/individual/" + uuid).get()
        .build()
).executeAsync().userJson().let { gson.fromJson(it, UserEntity::class.java) }

/**
 * Posts the texture packet and its signature as a JSON object; a missing body gives a null result
 * just like the lookup by UUID.
 */
suspend fun fetchUser(texturePacket: String, texturePacketSignature: String) = http.newCall(
    Request.Builder().url(MantleConstants.baseUrl + "/users").post(
        gson.toJson(buildJsonObject {
            add("texturePacket", texturePacket)
            add("texturePacketSignature", texturePacketSignature)
        }).toRequestBody("application/json".toMediaType())
    )
        .build()
).executeAsync().userJson().let { gson.fromJson(it, UserEntity::class.java) }

/**
 * The body of a successful answer; a 404 (no such user) gives null and any other error status throws.
 */
private fun Response.userJson(): String? = use {
    if (!isSuccessful && code != 404) throw IOException("User request failed with status $code")
    body?.bytes()?.decodeToString()?.takeIf { isSuccessful }
}
