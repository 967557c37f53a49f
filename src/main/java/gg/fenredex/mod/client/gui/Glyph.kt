package gg.fenredex.mod.client.gui

import net.minecraft.resources.ResourceLocation

/**
 * One character's box in the [map]'s atlas [texture], in atlas pixels.
 */
internal data class Glyph(
    val u: Int,
    val v: Int,
    val width: Int,
    val height: Int,
    val texture: ResourceLocation,
    val map: GlyphMap,
)
