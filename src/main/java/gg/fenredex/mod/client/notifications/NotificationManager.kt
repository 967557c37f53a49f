/*
 * Shows notifications in an on-screen overlay while the game is active, and otherwise sends them
 * out over the local connection as packets. initialize hooks render-tick and mouse events into the
 * overlay and watches the overlay's container for removed components. At most three notifications
 * are shown at once. Each removal lets one waiting notification in from a first-in, first-out
 * queue.
 */
package gg.fenredex.mod.client.notifications

import com.google.gson.JsonElement
import gg.essential.elementa.utils.ObservableRemoveEvent
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.connection.impl.ActionPacket
import gg.fenredex.mod.client.connection.impl.NotificationPacket
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.client.events.RenderTickEvent
import gg.fenredex.mod.client.notifications.actions.UrlNotificationAction
import gg.fenredex.mod.client.utils.MinecraftUtils
import gg.fenredex.mod.utils.parseJson
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue

object NotificationManager {
    /**
     * Guards initialize against repeat calls, and is set only after every hook has been
     * registered.
     */
    private var initialized = false

    private val actionRegistry = mutableListOf<NotificationAction<*>>()
    val overlay = NotificationOverlay()
    val queuedNotifications = ConcurrentLinkedQueue<Notification>()

    fun initialize() {
        if (initialized) return
        actionRegistry.add(UrlNotificationAction())

        Mantle.eventBus.on<RenderTickEvent> {
            overlay.render(it.stack)
        }

        Mantle.eventBus.on<MouseInputEvent> {
            when (it.action) {
                MouseAction.PRESS -> overlay.mouseClick(it.x, it.y, it.button)
                MouseAction.RELEASE -> overlay.mouseRelease()
                else -> {}
            }
        }

        // Each time a NotificationComponent leaves the container, one queued notification is
        // polled and pushed. With three shown and two waiting, a removal brings in the first one
        // that waited.
        overlay.container.children.addObserver { _, arg ->
            if (arg !is ObservableRemoveEvent<*>) return@addObserver

            if (arg.element.value is NotificationComponent) {
                val notification = queuedNotifications.poll() ?: return@addObserver
                pushInternal(notification)
            }
        }

        serverSubscriptionScope.launch {
            initializeServerSubscription()
        }

        initialized = true
    }

    fun push(notification: Notification) {
        if (MinecraftUtils.isGameActive()) {
            pushInternal(notification)
        } else {
            // When the game isn't active, nothing is shown here; the whole notification is sent as
            // a NotificationPacket instead.
            LocalConnectionManager.connection.send(NotificationPacket(notification))
        }
    }

    fun pushDeserialized(title: String, message: String, duration: Int, action: Pair<String, JsonElement>?) {
        @Suppress("UNCHECKED_CAST")
        val registeredAction = actionRegistry.firstOrNull { it.type == action?.first } as? NotificationAction<Any?>
        val notification = Notification(title, message, duration, registeredAction?.withData(registeredAction.deserialize(action?.second)))

        pushInternal(notification)
    }

    fun pushString(data: String) {
        val element = data.parseJson()

        if (!element.isJsonObject) return
        val rawData = element.asJsonObject

        // A missing title or message drops the whole payload, while a missing duration falls back
        // to 5000.
        val title = rawData["title"]?.asString ?: return
        val message = rawData["message"]?.asString ?: return
        val duration = rawData["duration"]?.asInt ?: 5000
        var action: Pair<String, JsonElement>? = null

        // An action is attached only when both type and data are present; otherwise the
        // notification is shown without one.
        rawData["action"]?.asJsonObject?.let { actionData ->
            val type = actionData["type"]?.asString ?: return@let
            val data = actionData["data"] ?: return@let

            action = type to data
        }

        pushDeserialized(title, message, duration, action)
    }

    fun run(action: NotificationAction<*>) {
        // An action not found in this registry, compared by equality, is sent as an ActionPacket
        // instead of being run locally.
        if (!actionRegistry.contains(action))
            LocalConnectionManager.connection.send(ActionPacket(action))
        else
            action.run()
    }

    fun <T> registerAction(action: NotificationAction<T>) {
        actionRegistry.add(action)
    }

    private fun pushInternal(notification: Notification) {
        // Caps the overlay at three. A fourth push while three are shown goes to the queue until
        // the removal observer frees a slot.
        if (overlay.activeNotifications.size >= 3)
            queuedNotifications.add(notification)
        else overlay.push(notification)
    }

}
