package gg.fenredex.mod.client.notifications

import gg.fenredex.mod.client.sse.ServerSessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

val serverSubscriptionScope = CoroutineScope(Dispatchers.IO)

/**
 * Shows each notification event of the backend's stream.
 */
fun initializeServerSubscription() {
    // Each event's data is pushed as its raw string; events of other names are not handled here.
    ServerSessionManager.subscribe("notification") { NotificationManager.pushString(it) }
}
