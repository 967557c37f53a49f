// Stand-in for Minecraft 1.17.1's net.minecraft.client (only the members this mod calls).
package net.minecraft.client

import com.mojang.authlib.GameProfile
import com.mojang.blaze3d.platform.InputConstants
import net.minecraft.client.gui.Gui
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.multiplayer.ServerData
import net.minecraft.client.player.LocalPlayer
import net.minecraft.client.renderer.texture.TextureManager
import net.minecraft.client.resources.model.ModelManager
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

/** The one client; its fields are plain and set by the host and tests. */
class Minecraft private constructor() {
    var user = User("Player", "00000000000000000000000000000000", "token")
    @JvmField var screen: Screen? = null
    @JvmField var player: LocalPlayer? = null
    @JvmField var level: ClientLevel? = null
    var textureManager = TextureManager()
    @JvmField val gui = Gui()
    @JvmField val keyboardHandler = KeyboardHandler(this)
    @JvmField val mouseHandler = MouseHandler(this)
    var isGameLoadFinished = true
    var currentServer: ServerData? = null
    var isLocalServer = false
    val modelManager = ModelManager()
    private val tasks = ConcurrentLinkedQueue<Runnable>()

    var f_91080_ by this::screen
    var f_91074_ by this::player
    var f_90987_ by this::textureManager

    fun m_91094_() = user
    fun m_91089_() = currentServer
    fun m_91090_() = isLocalServer
    fun m_91304_() = modelManager
    fun getFramerateLimit() = 60

    /** Queues a task for the main thread; [runTasks] runs the queue. */
    fun execute(task: Runnable) {
        tasks += task
    }

    fun runTasks() {
        while (true) (tasks.poll() ?: return).run()
    }

    private val thread = Thread.currentThread()
    fun isSameThread() = Thread.currentThread() === thread

    companion object {
        private val instance = Minecraft()
        @JvmStatic fun getInstance() = instance
        @JvmStatic fun m_91087_() = instance
    }
}

class User(val name: String, val uuid: String, val accessToken: String) {
    val gameProfile get() = GameProfile(UUID.fromString(uuid.replace(Regex("(.{8})(.{4})(.{4})(.{4})(.{12})"), "$1-$2-$3-$4-$5")), name)
    fun m_92546_() = name
    fun m_92545_() = uuid
    fun m_92547_() = accessToken
    fun m_92548_() = gameProfile
}

class KeyMapping(val name: String, type: InputConstants.Type, keyCode: Int, val category: String) {
    val key = type.getOrCreate(keyCode)
    private var clickCount = 0

    init {
        all += this
    }

    /** True while a click is pending; each call consumes one. */
    fun m_90857_() = (clickCount > 0).also { if (it) clickCount-- }

    companion object {
        private val all = mutableListOf<KeyMapping>()
        /**
         * Clicks every mapping bound to the key; Minecraft keeps one mapping per key and clicks
         * only that one.
         */
        @JvmStatic fun click(key: InputConstants.Key) = all.filter { it.key == key }.forEach { it.clickCount++ }
    }
}

/** Minecraft's part of a key event: with no screen open, a press clicks the mappings bound to the key. */
class KeyboardHandler(private val minecraft: Minecraft) {
    fun keyPress(window: Long, key: Int, scancode: Int, action: Int, modifiers: Int) {
        if (action == 1 && minecraft.screen == null) KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(key))
    }
}

class MouseHandler(private val minecraft: Minecraft) {
    fun onPress(window: Long, button: Int, action: Int, mods: Int) {
        if (action == 1 && minecraft.screen == null) KeyMapping.click(InputConstants.Type.MOUSE.getOrCreate(button))
    }
}
