/*
 * A WebSocket client that exchanges JSON envelopes of the form {type, data} with a local server,
 * and maps each type string to a packet class. Outgoing packets are found by class, turned into
 * data by their handleSend, wrapped in an envelope and sent as text. Incoming frames are checked
 * step by step, then built by reflection and passed to handleReceive. The open and close callbacks
 * update the shared connection state and the previous-connection file, start authentication, and
 * ask LocalConnectionManager to reconnect.
 */
package gg.fenredex.mod.client.connection

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import gg.essential.elementa.state.State
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.connection.impl.ActionPacket
import gg.fenredex.mod.client.connection.impl.AuthPacket
import gg.fenredex.mod.client.connection.impl.NotificationPacket
import gg.fenredex.mod.client.utils.ReconnectHandler
import gg.fenredex.mod.lib.java_websocket.client.WebSocketClient
import gg.fenredex.mod.lib.java_websocket.handshake.ServerHandshake
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.isValidJson
import gg.fenredex.mod.utils.parseJson
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger
import java.io.File
import java.net.ConnectException
import java.net.URI
import java.nio.ByteBuffer
import kotlin.text.Charsets

class LocalConnection(
    serverUri: URI,
    private val previousConnectionFile: File,
    private val connectionState: State<Boolean>,
    private val reconnectHandler: ReconnectHandler
) : WebSocketClient(serverUri) {

    /**
     * These options are set during construction, before the manager calls connect() on the new
     * instance.
     */
    init {
        isTcpNoDelay = true
        connectionLostTimeout = 120
        isReuseAddr = false
    }

    companion object {
        val logger: Logger = LogManager.getLogger()

        private val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .serializeNulls()
            .create()
    }

    /**
     * Maps each type string to one packet class; send() searches it in reverse by class, so a
     * packet class that is not registered here is dropped without any log.
     */
    private val packetRegistry = mutableMapOf<String, Class<out BasePacket>>()

    init {
        packetRegistry["action"] = ActionPacket::class.java
        packetRegistry["notification"] = NotificationPacket::class.java
        packetRegistry["auth"] = AuthPacket::class.java
    }

    fun send(packet: BasePacket) {
        val type = packetRegistry.entries.find { it.value == packet::class.java }?.key ?: return

        if (isClosed || !isOpen) {
            TesterEnvironment.printIfTesterAndWarn(logger, "Attempted to send packet ($type) while connection is closed")
            return
        }

        // A null result means there is nothing to send. For example, an AuthPacket whose
        // handleSend returns {"x":1} goes out as {"type":"auth","data":{"x":1}}.
        val data = packet.handleSend(this)

        if (data == null) {
            TesterEnvironment.printIfTesterAndWarn(logger, "Attempted to send no-op packet $type")
            return
        }

        val json = JsonObject().apply {
            addProperty("type", type)
            add("data", data)
        }

        send(json)
    }

    fun send(json: JsonObject) {
        if (isClosed || !isOpen) {
            TesterEnvironment.printIfTesterAndWarn(logger, "Attempted to send packet while connection is closed")
            return
        }

        // The naming policy only affects how Gson maps object fields, so the keys of a JsonObject
        // tree are written as they are. serializeNulls keeps any explicit JsonNull members in the
        // output.
        send(gson.toJson(json))
    }

    public override fun onOpen(handshake: ServerHandshake) {
        // The reconnect handler is reset on every successful open. The file gets "true", which
        // LocalConnectionManager.hasConnectedPreviously reads back.
        reconnectHandler.reset()
        connectionState.set(true)
        previousConnectionFile.createNewFile()
        previousConnectionFile.writeText("true")
        TesterEnvironment.printIfTesterAndInfo(logger, "Connected to Mantle app server - ${handshake.httpStatus}: ${handshake.httpStatusMessage}")
        AuthenticationManager.beginClientSetup(this)
    }

    public override fun onClose(code: Int, reason: String?, remote: Boolean) {
        // Code 0 resets the reconnect handler, as a successful open does. Every close, whatever
        // its code, sets the state to false and asks for a reconnect, which the manager ignores
        // while a reconnect job is still active. Code -1 skips the log.
        if (code == 0) {
            reconnectHandler.reset()
        }

        val type = if (remote) "REMOTE" else "SELF"

        connectionState.set(false)
        LocalConnectionManager.reconnect()

        if (code != -1) {
            TesterEnvironment.printIfTesterAndInfo(logger, "Disconnected from Mantle app server - [$type] $code: ${reason ?: "'No applicable reason'"}")
        }
    }

    override fun onMessage(bytes: ByteBuffer) {
        // Decodes the whole backing array as UTF-8. For the String overload, wrap() makes that
        // array exactly the message bytes.
        val string = String(bytes.array(), Charsets.UTF_8)

        // Each check below drops the frame with a tester warning and does not throw. For example,
        // [1,2] fails the object check and {"type":"ping"} fails the registry lookup.
        if (!string.isValidJson()) {
            TesterEnvironment.printIfTesterAndWarn(logger, "Received invalid JSON from Mantle app server: $string")
            return
        }

        val parsedJson = string.parseJson()

        if (!parsedJson.isJsonObject) {
            TesterEnvironment.printIfTesterAndWarn(logger, "JSON from Mantle app server is not an object: $string")
            return
        }

        val json = parsedJson.asJsonObject

        if (!json.has("type")) {
            TesterEnvironment.printIfTesterAndWarn(logger, "JSON from Mantle app server does not have a type: $string")
            return
        }

        val rawType = json["type"]

        if (!rawType.isJsonPrimitive) {
            TesterEnvironment.printIfTesterAndWarn(logger, "JSON from Mantle app server has a non-primitive type: $string")
            return
        }

        val type = rawType.asString

        if (!packetRegistry.containsKey(type)) {
            TesterEnvironment.printIfTesterAndWarn(logger, "JSON from Mantle app server has an unknown type: $string")
            return
        }

        val clazz = packetRegistry[type]

        if (clazz == null) {
            return
        }

        // Each registered class needs a public no-argument constructor; a new instance is created
        // for every message.
        val packet = try {
            clazz.getConstructor().newInstance()
        } catch (e: Exception) {
            TesterEnvironment.printIfTesterAndWarn(logger, "Failed to create packet instance for type $type", e)
            return
        }

        // If "data" is absent, json["data"] is null and handleReceive receives null.
        packet.handleReceive(this, json["data"])
    }

    override fun onMessage(message: String) {
        // Kotlin's toByteArray() defaults to UTF-8, which matches the decoding in the ByteBuffer
        // overload.
        onMessage(ByteBuffer.wrap(message.toByteArray()))
    }

    override fun onError(ex: Exception) {
        // Only a ConnectException triggers a reconnect here. Other errors are logged, and any
        // reconnect for them comes from onClose.
        if (ex is ConnectException) {
            LocalConnectionManager.reconnect()
        } else {
            TesterEnvironment.printIfTesterAndError(logger, "Error in Mantle app server connection", ex)
        }
    }

}
