// Stand-in for the companion desktop app (WebSocket server at MantleClientConstants' address).
package standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

class DesktopApp(private val backend: Backend) : WebSocketServer(InetSocketAddress("localhost", 48261)) {
    private val started = CountDownLatch(1)
    val received = CopyOnWriteArrayList<JsonObject>()
    @Volatile var authenticated = false

    init {
        isReuseAddr = true
    }

    /** Starts listening and waits until the port is bound. */
    fun startAndWait() = apply {
        start()
        started.await(5, TimeUnit.SECONDS)
    }

    fun sendNotification(title: String, message: String, duration: Int? = null) {
        val data = JsonObject().apply {
            addProperty("title", title)
            addProperty("message", message)
            duration?.let { addProperty("duration", it) }
        }
        broadcast(JsonObject().apply { addProperty("type", "notification"); add("data", data) }.toString())
    }

    override fun onMessage(conn: WebSocket, message: String) {
        val json = JsonParser.parseString(message).asJsonObject
        received += json
        val token = json.getAsJsonObject("data")?.get("token")
        if (json["type"]?.asString == "auth" && token != null && backend.isClientToken(token.asString)) authenticated = true
    }

    override fun onStart() = started.countDown()
    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {}
    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {}
    override fun onError(conn: WebSocket?, ex: Exception) = ex.printStackTrace()
}
