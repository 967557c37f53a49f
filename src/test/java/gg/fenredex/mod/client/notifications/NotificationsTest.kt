/*
 * Checks the notification overlay and where notifications go. It covers at most three shown with
 * the rest queued, clicks that run or hand off actions, pushString's parsing, and notifications
 * arriving from the app, the backend and the mod. The companion starts the servers with onboarding
 * already complete, loads the mod and waits for both the app link and the backend session. Each
 * test first waits for an empty overlay and queue, so it relies on earlier notifications expiring.
 */
package gg.fenredex.mod.client.notifications

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import gg.essential.universal.UDesktop
import gg.essential.universal.UResolution
import gg.fenredex.mod.TestGame
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.*
import gg.fenredex.mod.client.notifications.actions.UrlNotificationAction
import gg.fenredex.mod.client.sse.ServerSessionManager
import java.net.URI
import net.minecraft.client.Minecraft
import org.junit.jupiter.api.*
import org.junit.jupiter.api.Assertions.*
import standin.StandIns

class NotificationsTest {
    companion object {
        @JvmStatic @BeforeAll
        fun start() {
            StandIns.start("Steve", TestGame.uuid, "steve-access-token")
            StandIns.backend.onboardingComplete = true // no "activated" notification in the way
            TestGame.start(servers = false)
            TestGame.until("app linked, session open") { StandIns.app.authenticated && ServerSessionManager.connectionState.get() }
        }
    }

    private val url = "https://example.org/news"
    private fun shown() = NotificationManager.overlay.activeNotifications.map { it.notification }
    private fun titles() = shown().map { it.title }
    private fun clear() = TestGame.until("overlay empty") { shown().isEmpty() && NotificationManager.queuedNotifications.isEmpty() }
    /**
     * Data objects of the messages the app received with the given type.
     */
    private fun toApp(type: String) = StandIns.app.received.filter { it["type"].asString == type }.map { it["data"].asJsonObject }

    private fun click(title: String) {
        val c = NotificationManager.overlay.activeNotifications.first { it.notification.title == title }
        // Waits until the card's right edge is on screen, then presses 5 pixels inside its
        // top-left corner.
        TestGame.until("$title swiped in") { c.getRight() <= UResolution.scaledWidth }
        Mantle.eventBus.post(MouseInputEvent(0, MouseAction.PRESS, c.getLeft() + 5.0, c.getTop() + 5.0))
    }

    @Test
    fun showsThreeAtOnceQueuesTheFourthUntilOneExpiresAndClickRunsUrlAction() {
        clear()
        NotificationManager.push(Notification("a", "m", 1000))
        // a lasts 1000 ms and b to d last 4000 ms, so a expires first and d, queued as the fourth,
        // fills its slot.
        for (t in "bcd") NotificationManager.push(Notification("$t", "m", 4000, UrlNotificationAction().withData(url)))
        assertEquals(listOf("a", "b", "c"), titles())
        assertEquals("d", NotificationManager.queuedNotifications.single().title)
        TestGame.until("d takes the slot of a") { titles() == listOf("b", "c", "d") }
        click("d")
        // Clicking d ran its URL action, which browsed the URL.
        assertEquals(URI(url), UDesktop.browsed.last())
    }

    @Test
    fun notificationsFromAppBackendAndModReachTheOverlay() {
        clear()
        StandIns.app.sendNotification("app", "m", 1500)
        StandIns.backend.sendEvent("notification", """{"title":"backend","message":"m","duration":1500}""")
        NotificationManager.push(Notification("mod", "m", 1500))
        TestGame.until("all three shown") { titles().containsAll(listOf("app", "backend", "mod")) }
    }

    @Test
    fun pushStringNeedsTitleAndMessageDefaultsDurationAndDropsIncompleteActions() {
        clear()
        // A missing title or a missing message means nothing is shown.
        NotificationManager.pushString("""{"message":"m","duration":1000}""")
        NotificationManager.pushString("""{"title":"t","duration":1000}""")
        assertTrue(shown().isEmpty())
        NotificationManager.pushString("""{"title":"no type","message":"m","action":{"data":"$url"}}""")
        NotificationManager.pushString("""{"title":"no data","message":"m","duration":900,"action":{"type":"url"}}""")
        // An action lacking a type or data is dropped, but the notification still shows. The first
        // one equals Notification("no type", "m"), so pushString's default duration matches the
        // constructor's.
        assertEquals(listOf(Notification("no type", "m"), Notification("no data", "m", 900)), shown())
    }

    @Test
    fun unregisteredActionAndInactiveGameGoToTheApp() {
        clear()
        // open_settings is not registered with the mod, so the click hands the action, with its
        // type and data, to the app.
        val settings = object : NotificationAction<String>() {
            override val type = "open_settings"
            override fun deserialize(data: JsonElement?) = data!!.asString
            override fun serialize(): JsonElement = JsonPrimitive(data)
            override fun run() {}
            override fun create() = this
        }
        NotificationManager.push(Notification("settings", "m", 3000, settings.withData("audio")))
        click("settings")
        TestGame.until("app asked to run it") { toApp("action").any { it["type"].asString == "open_settings" && it["data"].asString == "audio" } }

        // The flag is false only around this push, so only this notification is sent to the app
        // with its action instead of being shown.
        Minecraft.getInstance().isGameLoadFinished = false
        NotificationManager.push(Notification("away", "m", 2000, UrlNotificationAction().withData(url)))
        Minecraft.getInstance().isGameLoadFinished = true
        TestGame.until("app shows it") { toApp("notification").any { it["title"].asString == "away" && it["action"].asJsonObject["data"].asString == url } }
        assertFalse("away" in titles())
    }
}
