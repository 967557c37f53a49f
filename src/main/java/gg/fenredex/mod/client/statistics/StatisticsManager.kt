/*
 * Gathers the collector's events for the current world and posts them as one JSON body to the
 * backend's statistics endpoint when the world is left. initialize starts the collector and hooks
 * world join, which starts a new world in the collector, and world leave, which sends. send groups
 * the pending events by type, converts each to its data entity, builds the request, hands it to a
 * background coroutine and then clears the collector.
 */
package gg.fenredex.mod.client.statistics

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.events.WorldJoinEvent
import gg.fenredex.mod.client.events.WorldLeaveEvent
import gg.fenredex.mod.lib.okhttp3.MediaType.Companion.toMediaType
import gg.fenredex.mod.lib.okhttp3.Request
import gg.fenredex.mod.lib.okhttp3.RequestBody.Companion.toRequestBody
import gg.fenredex.mod.utils.AuthScope
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonArray
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.http
import gg.fenredex.mod.utils.withAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Collects statistics per world and sends them when the world is left.
 */
object StatisticsManager {
    private val statisticsScope = CoroutineScope(Dispatchers.IO)
    private var initialized = false

    val collector = StatisticCollector()

    // Repeat calls do nothing
    fun initialize() {
        if (initialized) return
        collector.initialize()
        Mantle.eventBus.on<WorldJoinEvent> { collector.initializeWorld() }
        Mantle.eventBus.on<WorldLeaveEvent> { send() }
        initialized = true
    }

    // The body is built on the game thread; only the request runs in the background
    private fun send() {
        val body = buildJsonObject {
            add("server", collector.currentServerName)
            // Each event type becomes its own array under its jsonKey, next to the server name.
            collector.peek().forEach { (type, events) ->
                add(type.jsonKey, buildJsonArray {
                    events.forEach { add(it.toDataEntity(collector).toJson()) }
                })
            }
        }
        val request = Request.Builder()
            .url(MantleConstants.baseUrl + "/statistics")
            .withAuth(AuthScope.MOD, AuthenticationManager.jwt!!)
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()

        statisticsScope.launch {
            try {
                http.newCall(request).executeAsync().close()
            } catch (e: Exception) {
                Mantle.logger.warn("Could not send statistics", e)
            }
        }
        // Reset only after the request is fully built, so the body already holds every event and
        // the background call never reads the collector.
        collector.reset()
    }
}
