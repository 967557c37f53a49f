package gg.fenredex.mod.client.connection

import com.google.gson.JsonElement

/**
 * A message type of the desktop app connection; subclasses need a public no-argument constructor.
 */
abstract class BasePacket {
    /**
     * The data to send; null sends nothing.
     */
    open fun handleSend(connection: LocalConnection): JsonElement? = null

    /**
     * Handles the data the app sent, null when the message had none.
     */
    open fun handleReceive(connection: LocalConnection, data: JsonElement?) {}
}
