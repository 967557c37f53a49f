// Starts the stand-in servers (session server, backend, desktop app) for one player and points the mod at them.
package standin

import java.util.UUID
import net.minecraft.client.Minecraft
import net.minecraft.client.User

object StandIns {
    lateinit var session: SessionServer
    lateinit var backend: Backend
    lateinit var app: DesktopApp

    fun start(profileName: String, uuid: UUID, accessToken: String) {
        session = SessionServer().apply { addProfile(uuid, profileName, accessToken) }
        backend = Backend(session)
        app = DesktopApp(backend).startAndWait()
        System.setProperty("mantle.baseurl", backend.url)
        Minecraft.getInstance().user = User(profileName, uuid.toString().replace("-", ""), accessToken)
    }
}
