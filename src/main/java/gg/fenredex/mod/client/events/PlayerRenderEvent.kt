/*
 * Data-class event payload holding the client player being rendered.
 */
package gg.fenredex.mod.client.events

import net.minecraft.client.player.AbstractClientPlayer

data class PlayerRenderEvent(
    val player: AbstractClientPlayer,
)
