/*
 * Starts the StandIns servers as Steve, puts a cape image and a user entry wearing it on their
 * backend, then loads the mod and opens the title screen. It then checks in turn that the mod
 * signs in, links to the desktop app, shows a notification the app sends and loads the player's
 * cape. The process exits with status 1 at the first check that is not met in time.
 */
package example

import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.cosmetics.CapeManager
import gg.fenredex.mod.client.notifications.NotificationManager
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.system.exitProcess
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.TitleScreen
import standin.Host
import standin.StandIns

/**
 * Does the host's part of loading the mod against the stand-in servers, then plays the game loop and
 * prints what the mod did.
 */
fun main() {
    val uuid = UUID.fromString("4566e69f-c907-48ee-8d71-d7ba5aa00d20")
    StandIns.start("Steve", uuid, "steve-access-token")
    val backend = StandIns.backend
    // A blank 22 by 17 PNG, fully transparent because a new ARGB image is all zero, encoded in
    // memory.
    val cape = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(22, 17, BufferedImage.TYPE_INT_ARGB), "png", it) }
    backend.files["cape.png"] = cape.toByteArray()
    // The cape's textureUrl points at the file stored above, so the mod downloads that image from
    // this backend.
    backend.users[uuid] = """{"uuid":"$uuid","cosmetics":[{"slot":"cape","cosmetic":
        {"type":"cape","id":"red","name":"Red Cape","textureUrl":"${backend.url}/files/cape.png"}}]}"""

    Host.load()
    Host.openScreen(TitleScreen())

    // Stops the whole run at the first condition Host.runUntil does not see met within its limit,
    // so each later check relies on the ones before it.
    fun expect(what: String, condition: () -> Boolean) {
        val ok = Host.runUntil(15_000, condition)
        println("[example] $what: ${if (ok) "yes" else "NO"}")
        if (!ok) exitProcess(1)
    }
    expect("signed in (the backend issued a JWT)") { AuthenticationManager.isAuthenticated }
    expect("connected to the desktop app with a client token") { LocalConnectionManager.isConnected && StandIns.app.authenticated }
    // Sent only once the app is known to be signed in over the connection.
    StandIns.app.sendNotification("Hello from the app", "The desktop app sent this notification.")
    expect("shows the app's notification in game") {
        NotificationManager.overlay.activeNotifications.any { it.notification.title == "Hello from the app" }
    }
    val profile = Minecraft.getInstance().user.gameProfile
    // The cape is looked up by the local player's profile id, the UUID given to StandIns.start.
    expect("loaded the local player's cape") { CapeManager.getRenderedCapeFor(profile) != null }
    println("[example] cape texture: ${CapeManager.getRenderedCapeFor(profile)}")
    exitProcess(0)
}
