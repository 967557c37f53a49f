/*
 * Tests the mod's link to the desktop app from StandIns. It covers the marker file written after a
 * first link, notifications sent by the app, malformed app messages, relinking after the app
 * stops, and the ReconnectHandler delay schedule. The marker file is deleted before the game
 * starts. Every test first waits until the app is authenticated, so a test that replaces the app
 * hands the next one a linked app.
 */
package gg.fenredex.mod.client.connection

import gg.fenredex.mod.TestGame
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.client.utils.ReconnectHandler
import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import standin.DesktopApp
import standin.Host
import standin.StandIns

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class AppLinkTest {
    /**
     * A getter, so it follows StandIns.app after the reconnect test replaces it.
     */
    private val app get() = StandIns.app
    /**
     * Counts a notification whether it is on the overlay or still queued.
     */
    private val titles get() = NotificationManager.run { overlay.activeNotifications.map { it.notification } + queuedNotifications }.map { it.title }

    @BeforeAll
    fun start() {
        File("mantlegg/mantle_connection.txt").delete()
        TestGame.start()
    }

    @BeforeEach
    fun linked() = TestGame.until("app authenticated with a client token") { app.authenticated }

    @Test
    fun `links the app and writes the connected-before marker`() = assertTrue(LocalConnectionManager.hasConnectedPreviously)

    @Test
    fun `a notification from the app is shown in game`() {
        app.sendNotification("From app", "Hello")
        TestGame.until("shown") { "From app" in titles }
    }

    @Test
    fun `malformed messages from the app are ignored and the link stays up`() {
        val data = """"data":{"title":"Bad","message":"m"}"""
        // Five bad messages, all carrying data titled Bad: invalid JSON, an array, no type, a type
        // that is an array, and an unknown type.
        listOf("{not json", """[{"type":"notification",$data}]""", "{$data}", """{"type":["notification"],$data}""", """{"type":"nope",$data}""")
            .forEach { app.broadcast(it) }
        app.sendNotification("After", "m")
        TestGame.until("later message shown") { "After" in titles }
        assertTrue(LocalConnectionManager.isConnected)
        assertFalse("Bad" in titles)
    }

    @Test
    fun `reconnects to a new app after the delay and resets the delay`() {
        app.stop()
        TestGame.until("link lost") { !LocalConnectionManager.isConnected }
        Host.runUntil(1500) { false } // the first retry finds no app
        StandIns.app = DesktopApp(StandIns.backend).startAndWait()
        TestGame.until("linked to the new app") { app.authenticated }
        // Relinking reset the handler, so the next delay is back to 1000 ms.
        assertEquals(1000L, LocalConnectionManager.reconnectHandler.nextDelay())
    }

    @Test
    fun `reconnect delay doubles up to its cap and starts over after reset`() {
        val handler = ReconnectHandler()
        // Over 70 calls, 1000 doubles to 16000 in four steps. The next doubling, 32000, would pass
        // the 30000 cap, and every later call stays at the cap.
        val delays = List(70) { handler.nextDelay() }
        assertEquals(listOf(1000L, 2000, 4000, 8000, 16000), delays.take(5))
        assertTrue(delays.drop(5).all { it == 30_000L })
        handler.reset()
        assertEquals(1000L, handler.nextDelay())
    }
}
