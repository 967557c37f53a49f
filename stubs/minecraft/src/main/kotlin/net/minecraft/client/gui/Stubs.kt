// Stand-in for Minecraft 1.17.1's net.minecraft.client.gui (only the members this mod calls).
package net.minecraft.client.gui

import net.minecraft.client.gui.components.ChatComponent

class Gui {
    val chat = ChatComponent()
}
