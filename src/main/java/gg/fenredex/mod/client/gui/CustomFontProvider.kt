package gg.fenredex.mod.client.gui

import gg.essential.universal.UGraphics
import gg.essential.universal.UMatrixStack
import java.awt.Color
import java.awt.Font

/**
 * Draws text from a glyph atlas of the TrueType font at [path] (a classpath resource), for the
 * printable ASCII range. The atlas is rendered at twice the size the text is drawn at.
 */
class CustomFontProvider(private val path: String) {
    /**
     * Set by preInitialize; any use of the provider before that throws.
     */
    private lateinit var glyphs: GlyphMap

    fun preInitialize() {
        // A missing resource fails here, at setup, rather than at the first draw.
        val font = javaClass.getResourceAsStream(path)?.use { Font.createFont(Font.TRUETYPE_FONT, it) }
            ?: error("Font $path not found")
        // GlyphMap excludes its end, so '~' is the last character.
        glyphs = GlyphMap(font.deriveFont(FONT_SIZE), ' ', '~' + 1)
    }

    /**
     * Glyphs are measured in atlas pixels and halved: a 20-pixel glyph adds 10 to the width.
     */
    fun getWidth(text: String) = text.sumOf { glyphs.getGlyph(it).width } * SCALE

    /**
     * An empty string is 0 high.
     */
    fun getHeight(text: String) = (text.maxOfOrNull { glyphs.getGlyph(it).height } ?: 0) * SCALE

    fun drawString(stack: UMatrixStack, text: String, x: Float, y: Float, color: Color) {
        if (text.isEmpty()) return
        // Only the first glyph's texture is bound, so every glyph drawn must share one atlas.
        val first = glyphs.getGlyph(text[0])
        UGraphics.bindTexture(0, first.texture)

        val buffer = UGraphics.getFromTessellator()
        buffer.beginWithDefaultShader(UGraphics.DrawMode.QUADS, UGraphics.CommonVertexFormats.POSITION_TEXTURE_COLOR)
        var left = x
        for (char in text) {
            val glyph = glyphs.getGlyph(char)
            // Corners in the same order as Elementa's quads: bottom-left, bottom-right, top-right, top-left.
            for ((cx, cy) in listOf(0 to 1, 1 to 1, 1 to 0, 0 to 0)) {
                // Atlas pixels divided by the atlas size give 0 to 1 texture coordinates; the
                // screen size is halved by SCALE.
                buffer.pos(stack, (left + cx * glyph.width * SCALE).toDouble(), (y + cy * glyph.height * SCALE).toDouble(), 0.0)
                    .tex((glyph.u + cx * glyph.width) / glyphs.width.toDouble(), (glyph.v + cy * glyph.height) / glyphs.height.toDouble())
                    .color(color.red, color.green, color.blue, color.alpha)
                    .endVertex()
            }
            left += glyph.width * SCALE
        }
        buffer.drawDirect()
    }

    private companion object {
        const val FONT_SIZE = 16f
        const val SCALE = 0.5f
    }
}
