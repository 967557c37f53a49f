/*
 * Drives the mod's input code through the game's keyboard and mouse handlers, calling each event
 * mixin's handler first, as the applied mixin would. The companion starts one game for the whole
 * class with mantle.dev set. It also puts a blank PNG and a user record whose cape points at it on
 * the backend. Tests cover the debug-report shortcut, key binds that fire on release, the reload
 * binding, and Forge events forwarded to Mantle.eventBus. The screen, clipboard and registered
 * binds carry over between tests, so each test sets the screen it needs.
 */
package gg.fenredex.mod.client

import gg.essential.universal.UDesktop
import gg.essential.universal.UKeyboard.KEY_M
import gg.fenredex.mod.TestGame
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.cosmetics.CosmeticRegistry
import gg.fenredex.mod.client.events.*
import gg.fenredex.mod.client.keybindings.*
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.mixin.client.events.*
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.*
import net.minecraft.client.multiplayer.*
import net.minecraftforge.client.event.GuiScreenEvent
import net.minecraftforge.common.MinecraftForge.EVENT_BUS
import net.minecraftforge.event.TickEvent
import org.junit.jupiter.api.*
import org.junit.jupiter.api.Assertions.*
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo
import standin.Host
import standin.StandIns

class InputTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun start() {
            // Set before TestGame.start so the property is already in place when the mod loads.
            System.setProperty("mantle.dev", "true")
            TestGame.start()
            val backend = StandIns.backend
            backend.files["cape.png"] = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 32, 2), "png", it) }.toByteArray()
            // The only cosmetic is a cape whose textureUrl is the file stored just above, so the
            // reload test has a texture to wait for.
            backend.users[TestGame.uuid] = """{"uuid":"${TestGame.uuid}","cosmetics":[{"slot":"cape","cosmetic":
                {"type":"cape","id":"red","name":"Red Cape","textureUrl":"${backend.url}/files/cape.png"}}]}"""
        }
    }

    private val mc = Minecraft.getInstance()

    // GLFW action 1 presses, 0 releases; the mixin's handler runs first, as when applied.
    private fun key(code: Int, action: Int, mods: Int = 0) {
        // The CallbackInfo is built as not cancellable, and the game's own keyPress is called next
        // whatever the handler did with it.
        Mixin_KeyboardInputEvent().`mantle$onKeyPress`(0, code, 0, action, mods, CallbackInfo("keyPress", false))
        mc.keyboardHandler.keyPress(0, code, 0, action, mods)
    }

    private fun click(button: Int, action: Int) {
        Mixin_MouseInputEvent().`mantle$onPress`(0, button, action, 0, CallbackInfo("onPress", false))
        mc.mouseHandler.onPress(0, button, action, 0)
    }

    @Test
    fun `ctrl shift M released on the pause screen copies the debug report and notifies`() {
        TestGame.until("signed in and linked") { AuthenticationManager.isAuthenticated && LocalConnectionManager.isConnected }
        // The report's Server IP line shows this entry's name, Lobby, not its address.
        mc.currentServer = ServerData("Lobby", "lobby.example")
        Host.joinWorld(ClientLevel())
        val copied = { NotificationManager.overlay.activeNotifications.any { it.notification.title == "Debug Info Copied" } }
        UDesktop.setClipboardString("")
        // Releasing M with mods 3 (shift and control) on the title screen must not copy; the
        // release on the pause screen below uses mods 1, shift alone.
        Host.openScreen(TitleScreen())
        key(KEY_M, 0, 3)
        Host.openScreen(PauseScreen(true))
        key(KEY_M, 0, 1)
        // Neither release copied: the clipboard is still empty and no notification was shown.
        assertEquals("" to false, UDesktop.getClipboardString() to copied())
        // Shift and control released on the pause screen is the one combination expected to copy.
        key(KEY_M, 0, 3)
        // trimIndent strips the margin and also drops the final line break, so one is appended to
        // match the copied report.
        val report = """
            ## Account
            **Username:** Steve
            **UUID:** ${TestGame.uuid}
            **Mod Authenticated:** `YES`
            **App Connected:** `YES`
            ## Instance
            **Version:** 1.17.1
            **Server IP:** Lobby
            **Mod Version:** 0.5.0
            ## Session
            **Gamemode:** Unknown
            **Is with Creative Players:** `NO`
        """.trimIndent() + "\n"
        assertEquals(report to true, UDesktop.getClipboardString() to copied())
    }

    @Test
    fun `key binds fire on release of a clicked mapping, keyboard and mouse apart`() {
        var keys = 0
        var clicks = 0
        // Code 75 is a keyboard bind by default, while code 4 is tagged MOUSE, so a key release
        // and a mouse release are counted apart.
        KeyBindManager.register(KeyBind("Keys", "Test", 75) { keys++ })
        KeyBindManager.register(KeyBind("Clicks", "Test", 4, KeyBindType.MOUSE) { clicks++ })
        mc.screen = null
        // Pressing both and releasing only the key fires the key bind alone, giving 1 to 0.
        key(75, 1)
        click(4, 1)
        key(75, 0)
        assertEquals(1 to 0, keys to clicks)
        click(4, 0)
        // A second key release with no press in between fires nothing, so keys stays 1 while the
        // mouse release brings clicks to 1.
        key(75, 0)
        assertEquals(1 to 1, keys to clicks)
    }

    @Test
    fun `dev binding reloads the loaded cosmetics`() {
        TestGame.until("cape loaded") { CosmeticRegistry.getCachedCosmetics().any { it.texture != null } }
        // toList takes a snapshot, so the check below compares against the instances from before
        // the reload.
        val loaded = CosmeticRegistry.getCachedCosmetics().toList()
        mc.screen = null
        // A press and release of key 82 with no screen open runs the reload binding.
        key(82, 1)
        key(82, 0)
        val reloaded = CosmeticRegistry.getCachedCosmetics()
        // The reload must leave cosmetics in the registry, none of them equal to one from before.
        assertTrue(reloaded.isNotEmpty() && reloaded.none { it in loaded })
    }

    @Test
    fun `forge events reach the mod bus`() {
        val got = mutableListOf<Any>()
        with(Mantle.eventBus) {
            on<ClientTickEvent> { got += "tick" }
            on<WorldJoinEvent> { got += "join" }
            on<WorldLeaveEvent> { got += "leave" }
            on<ScreenInitEvent> { got += it }
            on<MouseInputEvent> { got += it }
        }
        val screen = TitleScreen()
        // Both tick phases are posted, yet the expected list has a single "tick": only one phase
        // reaches the mod bus as a ClientTickEvent.
        for (phase in TickEvent.Phase.values()) EVENT_BUS.post(TickEvent.ClientTickEvent(phase))
        Host.joinWorld(ClientLevel())
        Host.leaveWorld()
        Host.openScreen(screen)
        EVENT_BUS.post(GuiScreenEvent.MouseClickedEvent(screen, 1.0, 2.0, 0))
        EVENT_BUS.post(GuiScreenEvent.MouseReleasedEvent(screen, 1.0, 2.0, 0))
        // One expected MouseInputEvent per MouseAction value, in declaration order, with button 0
        // at (1.0, 2.0), matching the clicked and then released Forge events.
        val mouse = MouseAction.values().map { MouseInputEvent(0, it, 1.0, 2.0) }
        // The order is checked too: tick, join, leave, screen init, then the mouse events.
        assertEquals(listOf("tick", "join", "leave", ScreenInitEvent(screen)) + mouse, got)
    }
}
