/*
 * Turns a Notification into the JSON sent to the desktop app, nesting its action as the object
 * ActionPacket builds. Going the other way, it hands the app's JSON, as text, to
 * NotificationManager.pushString to show in game.
 */
package gg.fenredex.mod.client.connection.impl

import com.google.gson.JsonElement
import gg.fenredex.mod.client.connection.BasePacket
import gg.fenredex.mod.client.connection.LocalConnection
import gg.fenredex.mod.client.notifications.Notification
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.utils.buildJsonObject

/**
 * A notification for the app to show, or one from the app to show in game.
 */
class NotificationPacket(private val notification: Notification? = null) : BasePacket() {
    /**
     * A packet made without a notification sends nothing.
     */
    override fun handleSend(connection: LocalConnection): JsonElement? = notification?.run {
        buildJsonObject {
            put("title", title)
            put("message", message)
            put("duration", duration)
            // The action's type and data, or null when the notification has no action.
            put("action", action?.let { ActionPacket(it).handleSend(connection) })
        }
    }

    override fun handleReceive(connection: LocalConnection, data: JsonElement?) {
        // A message without data is ignored.
        data?.let { NotificationManager.pushString(it.toString()) }
    }
}
