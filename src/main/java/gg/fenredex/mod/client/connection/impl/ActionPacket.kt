package gg.fenredex.mod.client.connection.impl

import com.google.gson.JsonElement
import gg.fenredex.mod.client.connection.BasePacket
import gg.fenredex.mod.client.connection.LocalConnection
import gg.fenredex.mod.client.notifications.NotificationAction
import gg.fenredex.mod.utils.buildJsonObject

/**
 * Asks the app to run a notification action the mod can't run itself.
 */
class ActionPacket(private val action: NotificationAction<*>? = null) : BasePacket() {
    /**
     * Without an action nothing is sent; the null default gives the no-argument constructor
     * BasePacket requires.
     */
    override fun handleSend(connection: LocalConnection): JsonElement? = action?.let {
        buildJsonObject {
            put("type", it.type)
            put("data", it.serialize())
        }
    }
}
