package gg.fenredex.mod.client.connection.impl

import com.google.gson.JsonElement
import gg.fenredex.mod.client.connection.BasePacket
import gg.fenredex.mod.client.connection.LocalConnection
import gg.fenredex.mod.utils.buildJsonObject

/**
 * Hands the app the client token that signs it in.
 */
class AuthPacket(private val token: String = "") : BasePacket() {
    /**
     * The default exists for the no-argument constructor BasePacket requires.
     */
    override fun handleSend(connection: LocalConnection): JsonElement = buildJsonObject { put("token", token) }
}
