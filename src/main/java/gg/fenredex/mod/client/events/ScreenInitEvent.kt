package gg.fenredex.mod.client.events

import net.minecraft.client.gui.screens.Screen

/**
 * Carries the screen whose init just ran.
 */
data class ScreenInitEvent(
    val screen: Screen,
)
