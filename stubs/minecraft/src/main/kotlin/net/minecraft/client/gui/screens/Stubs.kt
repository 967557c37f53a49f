// Stand-in for Minecraft 1.17.1's net.minecraft.client.gui.screens (only the members this mod calls).
package net.minecraft.client.gui.screens

import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component
import net.minecraftforge.client.event.GuiScreenEvent
import net.minecraftforge.common.MinecraftForge

open class Screen(val title: Component) {
    @JvmField protected var minecraft: Minecraft? = null
    @JvmField var width = 0
    @JvmField var height = 0

    protected open fun init() {}

    /** Sets the size, runs [init], then posts Forge's InitGuiEvent.Post (as Forge's patch does). */
    fun init(minecraft: Minecraft, width: Int, height: Int) {
        this.minecraft = minecraft
        this.width = width
        this.height = height
        init()
        MinecraftForge.EVENT_BUS.post(GuiScreenEvent.InitGuiEvent.Post(this))
    }
}

class TitleScreen : Screen(Component.nullToEmpty("Title"))

class PauseScreen(showMenu: Boolean) : Screen(Component.nullToEmpty("Game Menu"))

class ChatScreen(initial: String) : Screen(Component.nullToEmpty("Chat"))
