/*
 * Owns the single current LocalConnection, the shared connection state and the reconnect handler.
 * It builds the server URI by putting the configured port into the {port} placeholder.
 * initialize() closes any existing connection before it creates and connects a new one, and
 * reconnect() allows only one active reconnect job at a time.
 */
package gg.fenredex.mod.client.connection

import gg.essential.elementa.state.BasicState
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.MantleClientConstants
import gg.fenredex.mod.client.utils.ReconnectHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.net.URI
import kotlin.io.readText

object LocalConnectionManager {

    private val previousConnectionFile = File(
        MantleConstants.modDirectory,
        "mantle_connection.txt"
    )

    /**
     * True only when the file exists and holds exactly "true", the text LocalConnection writes
     * when a connection opens.
     */
    @JvmStatic
    val hasConnectedPreviously: Boolean
        get() = previousConnectionFile.exists() && previousConnectionFile.readText()
            .let { it.isNotEmpty() && it == "true" }

    val connectionState = BasicState(false)

    @JvmStatic
    val isConnected: Boolean
        get() = connectionState.get()

    private var reconnectJob: Job? = null

    @JvmField
    val reconnectHandler = ReconnectHandler()

    @JvmStatic
    lateinit var connection: LocalConnection
        private set

    fun initialize() {
        if (this::connection.isInitialized) {
            connection.close()
        }

        val connectionUri = URI.create(
            MantleClientConstants.localServerUri.replace(
                "{port}",
                MantleClientConstants.localServerPort.toString()
            )
        )

        connection = LocalConnection(connectionUri, previousConnectionFile, connectionState, reconnectHandler)
        connection.connect()
    }

    fun reconnect() {
        // Prevents overlapping jobs when onClose and onError both call this for the same failure.
        if (reconnectJob?.isActive == true) {
            return
        }

        reconnectJob = reconnectScope.launch {
            reconnectCoroutine()
        }
    }

    /**
     * Returns the function from onSetValue; calling it removes the listener.
     */
    fun listenForConnection(listener: (Boolean) -> Unit): () -> Unit {
        return connectionState.onSetValue(listener)
    }

}
