package gg.fenredex.mod.client.sse

import gg.essential.elementa.state.BasicState
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.utils.ReconnectHandler
import gg.fenredex.mod.lib.okhttp3.Request
import gg.fenredex.mod.lib.okhttp3.Response
import gg.fenredex.mod.lib.okhttp3.sse.EventSource
import gg.fenredex.mod.lib.okhttp3.sse.EventSourceListener
import gg.fenredex.mod.lib.okhttp3.sse.EventSources
import gg.fenredex.mod.utils.AuthScope
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.http
import gg.fenredex.mod.utils.withAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.apache.logging.log4j.LogManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Keeps the backend's event stream open and hands each event's data to the subscribers of its name.
 */
object ServerSessionManager {
    private val logger = LogManager.getLogger()
    private val sessionScope = CoroutineScope(Dispatchers.IO)
    private val reconnectHandler = ReconnectHandler()
    /**
     * Listeners per event name; copy-on-write lists let events be delivered while a subscribe adds
     * to the list.
     */
    private val subscribers = ConcurrentHashMap<String, MutableList<(String) -> Unit>>()

    // The stream stays quiet between events, so it has no read timeout.
    private val factory by lazy { EventSources.createFactory(http.newBuilder().readTimeout(0, TimeUnit.SECONDS).build()) }

    // The stream a later initialize replaced; its cancellation is no loss.
    @Volatile
    private var replaced: EventSource? = null
    @Volatile
    private var source: EventSource? = null

    /**
     * True while the stream is open.
     */
    val connectionState = BasicState(false)

    fun subscribe(event: String, listener: (String) -> Unit) {
        subscribers.getOrPut(event) { CopyOnWriteArrayList() }.add(listener)
    }

    /**
     * Opens the stream with the JWT, replacing one that is open.
     */
    fun initialize() {
        // Set before the cancel, so the loss the cancellation reports is recognised in lost and
        // does not reconnect.
        replaced = source
        replaced?.cancel()
        val request = Request.Builder()
            .url(MantleConstants.baseUrl + "/session/events")
            .withAuth(AuthScope.MOD, AuthenticationManager.jwt!!)
            .build()
        // The new source takes the field only after the old one was cancelled.
        source = factory.newEventSource(request, listener)
    }

    private val listener = object : EventSourceListener() {
        override fun onOpen(eventSource: EventSource, response: Response) {
            // A successful open starts the reconnect delays over.
            reconnectHandler.reset()
            connectionState.set(true)
        }

        override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
            // An event without a name is a "message" in Server-Sent Events.
            subscribers[type ?: "message"]?.forEach { it(data) }
        }

        override fun onClosed(eventSource: EventSource) = lost(eventSource, null)

        override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) =
            lost(eventSource, t ?: IllegalStateException("HTTP ${response?.code}"))
    }

    // The stream is meant to stay open, so an end is a loss too.
    private fun lost(eventSource: EventSource, cause: Throwable?) {
        // Only the most recently replaced stream is ignored; losing the current one reconnects.
        if (eventSource === replaced) return
        connectionState.set(false)
        TesterEnvironment.printIfTesterAndWarn(logger, "Lost the Mantle session stream", cause)
        sessionScope.launch {
            // Waits the handler's next delay, which a successful open resets.
            delay(reconnectHandler.nextDelay())
            // initialize makes the lost stream the replaced one, so its late callbacks are
            // ignored.
            initialize()
        }
    }
}
