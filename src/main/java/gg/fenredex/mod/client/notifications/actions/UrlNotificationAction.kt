/*
 * A notification action whose data is a URL: it is sent to the app as a JSON string and opened in
 * the browser by run.
 */
package gg.fenredex.mod.client.notifications.actions

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import gg.essential.universal.UDesktop
import gg.fenredex.mod.client.notifications.NotificationAction
import java.net.URI

/**
 * Opens its URL in the system browser.
 */
class UrlNotificationAction : NotificationAction<String>() {
    override val type = "url"

    /**
     * Null data fails with IllegalArgumentException.
     */
    override fun deserialize(data: JsonElement?): String = requireNotNull(data) { "url action without data" }.asString

    /**
     * Without data it sends JSON null.
     */
    override fun serialize(): JsonElement = data?.let(::JsonPrimitive) ?: JsonNull.INSTANCE

    override fun run() {
        // A registered instance, which has no data, does nothing.
        UDesktop.browse(URI(data ?: return))
    }

    override fun create() = UrlNotificationAction()
}
