// Stand-in for Minecraft 1.17.1's net.minecraft.client.gui.components (only the members this mod calls).
package net.minecraft.client.gui.components

import java.util.concurrent.CopyOnWriteArrayList
import net.minecraft.network.chat.Component

class ChatComponent {
    val messages = CopyOnWriteArrayList<Component>()

    /**
     * Keeps every message; Minecraft drops the oldest once its history passes 100.
     */
    fun addMessage(message: Component) {
        messages += message
    }
}
