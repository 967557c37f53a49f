package gg.fenredex.mod.client.connection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlin.coroutines.coroutineContext

/**
 * IO dispatcher, so the wait and the reconnect run off the game thread.
 */
val reconnectScope = CoroutineScope(Dispatchers.IO)

/**
 * Waits the reconnect handler's next delay, then connects to the app again once this job is over,
 * so that a quick failure of the new attempt is not ignored as a reconnect already running.
 */
suspend fun reconnectCoroutine() {
    // Cancelling during this wait skips the reconnect, since the completion handler is only added
    // after it.
    delay(LocalConnectionManager.reconnectHandler.nextDelay())
    coroutineContext.job.invokeOnCompletion { LocalConnectionManager.initialize() }
}
