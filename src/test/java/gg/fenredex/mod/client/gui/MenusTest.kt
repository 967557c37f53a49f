/*
 * Checks the title and pause screen overlays by rendering one frame at a time and reading the
 * batches UGraphics recorded. It covers the onboarding popup, the app and session indicators, and
 * the bundled font. The companion turns on mantle.debug.fonts, clears the Fonts folder, starts the
 * servers and stops the app so tests link it only when needed. It then loads the mod without
 * starting the servers a second time and waits for the backend session. appUp and appDown bring
 * the link to a known state, so the tests do not depend on their order.
 */
package gg.fenredex.mod.client.gui

import gg.essential.universal.UGraphics
import gg.essential.universal.UMatrixStack
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.TestGame
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.events.*
import gg.fenredex.mod.client.gui.MantlePalette.CONNECTED
import gg.fenredex.mod.client.gui.MantlePalette.DISCONNECTED
import gg.fenredex.mod.client.gui.MantlePalette.WARNING
import gg.fenredex.mod.client.sse.ServerSessionManager
import java.awt.Color
import java.io.File
import javax.imageio.ImageIO
import net.minecraft.client.gui.screens.*
import org.junit.jupiter.api.*
import org.junit.jupiter.api.Assertions.*
import standin.*

class MenusTest {
    companion object {
        @JvmStatic @BeforeAll
        fun start() {
            System.setProperty("mantle.debug.fonts", "true")
            // Cleared so the atlas check later finds only the file written in this run.
            File("mantlegg/Fonts").deleteRecursively()
            StandIns.start("Steve", TestGame.uuid, "steve-access-token")
            StandIns.app.stop() // started by the tests that need it
            TestGame.start(servers = false)
            TestGame.until("session open") { ServerSessionManager.connectionState.get() }
        }
    }

    // Clears what was recorded, renders one frame and copies its batches, so each call sees a
    // single frame.
    private fun drawn() = UGraphics.drawnBatches.run { clear(); Host.frame(); toList() }

    // The popup is the 240 pixel wide box; its top is 10 once shown.
    private fun popupTop() = drawn().firstOrNull { it.vertices[1].x - it.vertices[0].x == 240f }?.vertices?.get(2)?.y
    // The set of vertex colours that match one of the three indicator colours, however many
    // vertices carry them.
    private fun markers() = drawn().flatMap { b -> b.vertices.map { it.color } }.filter { it in setOf(CONNECTED, DISCONNECTED, WARNING) }.toSet()

    private fun appUp() {
        if (!LocalConnectionManager.isConnected) StandIns.app = DesktopApp(StandIns.backend).startAndWait()
        // Waits 35 seconds, longer than the 30 second cap on the reconnect delay, so a pending
        // retry has time to run.
        assertTrue(Host.runUntil(35_000) { LocalConnectionManager.isConnected }, "app linked")
    }

    private fun appDown() {
        StandIns.app.stop()
        TestGame.until("app gone") { !LocalConnectionManager.isConnected }
    }

    // Going through the pause screen makes the next TitleScreen a fresh open.
    private fun reopenTitle() {
        Host.openScreen(PauseScreen(true))
        Host.openScreen(TitleScreen())
    }

    @Test
    fun onboardingPopupShowsUntilClosedLeftOrAppLinkedAndNotAfterAnEarlierLink() {
        appDown()
        // Without the marker file the mod has no earlier link on record, so the popup can show.
        File(MantleConstants.modDirectory, "mantle_connection.txt").delete()
        Host.openScreen(TitleScreen())
        TestGame.until("popup slides in") { popupTop() == 10f }
        Host.openScreen(PauseScreen(true))
        assertNull(popupTop())
        Host.openScreen(TitleScreen())
        TestGame.until("popup back") { popupTop() == 10f }
        Mantle.eventBus.post(MouseInputEvent(0, MouseAction.PRESS, 322.0, 21.0)) // its close button
        TestGame.until("close button hides it") { popupTop() == null }
        reopenTitle()
        TestGame.until("fresh popup") { popupTop() == 10f }
        appUp()
        TestGame.until("app link hides it") { popupTop() != 10f }
        appDown()
        reopenTitle()
        assertFalse(Host.runUntil(1500) { popupTop() == 10f }, "marker file of the earlier link keeps it away")
    }

    @Test
    fun indicatorsFollowAppAndSessionOnTitleAndPauseScreensOnly() {
        appDown()
        Host.openScreen(TitleScreen())
        assertEquals(setOf(DISCONNECTED), markers())
        appUp()
        TestGame.until("app marker turns green") { markers() == setOf(CONNECTED) }
        Host.openScreen(ChatScreen(""))
        // A chat screen draws no indicator at all.
        assertTrue(markers().isEmpty())
        StandIns.backend.dropStreams()
        TestGame.until("session lost") { !ServerSessionManager.connectionState.get() }
        Host.openScreen(PauseScreen(true))
        // With the app linked and the session dropped, the pause screen shows both status colours
        // plus the warning.
        assertEquals(setOf(CONNECTED, DISCONNECTED, WARNING), markers())
        TestGame.until("session back hides the warning") { markers() == setOf(CONNECTED) }
        Host.openScreen(TitleScreen())
        assertEquals(setOf(CONNECTED), markers())
    }

    @Test
    fun fontMeasuresAndDrawsFromItsAtlasAndRefusesCharsOutsideItsRange() {
        val font = Mantle.bahnschriftFontProvider
        assertTrue(font.getWidth("Mantle app") > font.getWidth("Mantle") && font.getWidth("~") > 0)
        UGraphics.drawnBatches.clear()
        font.drawString(UMatrixStack(), "Hi!", 10f, 20f, Color.WHITE)
        // The whole string is drawn as one batch.
        val quads = UGraphics.drawnBatches.single()
        assertNotEquals(0, quads.texture)
        // Vertex 9 must sit at the right end of the drawn string, at 10 plus its width.
        assertEquals(10f + font.getWidth("Hi!"), quads.vertices[9].x)
        assertTrue(quads.vertices.all { it.u in 0f..1f && it.v in 0f..1f })
        // é is outside the font's range, so measuring it throws.
        assertThrows(IllegalStateException::class.java) { font.getWidth("é") }
    }

    @Test
    fun debugFontsWritesTheAtlasToTheModDirectory() {
        Mantle.bahnschriftFontProvider.getWidth("a")
        // Measuring a string builds the atlas, and with debug fonts on the atlas is written as the
        // single file in Fonts.
        assertTrue(ImageIO.read(File(MantleConstants.modDirectory, "Fonts").listFiles()!!.single()).width > 0)
    }
}
