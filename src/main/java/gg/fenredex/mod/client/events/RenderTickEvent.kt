package gg.fenredex.mod.client.events

import gg.essential.universal.UMatrixStack

/**
 * Posted once per rendered frame with the stack to draw overlays with.
 */
data class RenderTickEvent(
    val stack: UMatrixStack,
)
