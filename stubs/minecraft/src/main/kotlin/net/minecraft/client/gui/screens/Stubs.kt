// Stand-in for Minecraft 1.17.1's net.minecraft.client.gui.screens (only the members this mod calls).
package net.minecraft.client.gui.screens

import net.minecraft.network.chat.Component

open class Screen(title: Component)

class TitleScreen : Screen(Component.nullToEmpty("Title"))

class PauseScreen(showMenu: Boolean) : Screen(Component.nullToEmpty("Game Menu"))

class ChatScreen(initial: String) : Screen(Component.nullToEmpty("Chat"))
