package gg.fenredex.mod.client.connection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

val reconnectScope = CoroutineScope(Dispatchers.IO)

/**
 * Waits the reconnect handler's next delay, then connects to the app again.
 */
suspend fun reconnectCoroutine() {
    delay(LocalConnectionManager.reconnectHandler.nextDelay())
    LocalConnectionManager.initialize()
}
