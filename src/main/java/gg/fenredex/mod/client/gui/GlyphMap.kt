/*
 * Packs the characters from start up to end from an AWT font into one image laid out in rows, and
 * records each character's position and size as a Glyph. The image is then passed, with a randomly
 * named resource location, to m_118495_ on the client's f_90987_. getGlyph builds everything on
 * demand by running generate when a character is missing. generate measures every character,
 * places it, draws it in white and passes on the image. free drops the glyphs, sets the size to -1
 * and clears the generated flag, so a later lookup builds the map again.
 */
package gg.fenredex.mod.client.gui

import gg.essential.universal.UGraphics
import gg.essential.universal.UMinecraft
import gg.fenredex.mod.MantleConstants
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.sqrt
import net.minecraft.resources.ResourceLocation

internal class GlyphMap(val font: Font, val start: Char, val end: Char) {

    companion object {
        /**
         * Debug output is on when MantleConstants.debugMode is set or the system property
         * mantle.debug.fonts parses as true.
         */
        private val debugMode = MantleConstants.debugMode || System.getProperty("mantle.debug.fonts", "false").toBoolean()
        private const val GLYPH_PADDING = 5

        internal val nameChars = "0123456789abcdefghijklmnopqrstuvwxyz_-".toCharArray()
    }

    private val glyphs = mutableMapOf<Char, Glyph>()
    private var generated = false

    private val transform = AffineTransform()
    private val rendererContext = FontRenderContext(transform, true, false)

    /**
     * Lazy, so the 16-character name drawn from nameChars is picked once per GlyphMap on first use
     * and then shared by every Glyph and by free.
     */
    private val texture by lazy {
        val id = buildString {
            repeat(16) {
                append(nameChars.random())
            }
        }
        ResourceLocation("mantlegg", "fonts/$id")
    }

    var width = 0
        private set
    var height = 0
        private set

    /**
     * Throws when the character still has no glyph after generation, for example any character at
     * or past end.
     */
    fun getGlyph(char: Char): Glyph {
        return glyphs[char] ?: run {
            if (!generated) {
                generate()
            }
            return glyphs[char] ?: error("Glyph '$char' not found")
        }
    }

    /**
     * Does not generate, so it answers false for every character until a getGlyph call has built
     * the map.
     */
    fun exists(char: Char): Boolean {
        return glyphs.containsKey(char)
    }

    fun free() {
        UMinecraft.getMinecraft().f_90987_.m_118513_(texture)
        glyphs.clear()
        this.width = -1
        this.height = -1

        generated = false
    }

    private fun generate() {
        if (generated) return
        glyphs.clear()

        val glyphs = mutableMapOf<Char, Glyph>()

        var x = 0
        var y = 0
        var largestX = 0
        var largestY = 0
        var currentRowLargestY = 0

        // end is exclusive: for start 'a' and end 'd', range is 2 and the loop below covers a, b
        // and c, while charsPerRow is ceil(sqrt(2) * 1.5) = 3.
        val range = end - start - 1
        val charsPerRow = ceil(sqrt(range.toDouble()) * 1.5).toInt()
        var charsInRow = 0

        repeat(range + 1) { i ->
            val char = (start + i)
            val bounds = font.getStringBounds(char.toString(), rendererContext)
            val width = ceil(bounds.width).toInt()
            val height = ceil(bounds.height).toInt()

            // Wrapping resets x and moves y down by the tallest glyph of the finished row plus the
            // padding.
            if (charsInRow >= charsPerRow) {
                x = 0
                y += currentRowLargestY + GLYPH_PADDING
                charsInRow = 0
                currentRowLargestY = 0
            }

            largestX = max(largestX, x + width)
            largestY = max(largestY, y + height)

            currentRowLargestY = max(currentRowLargestY, height)

            glyphs[char] = Glyph(x, y, width, height, texture, this)

            x += width + GLYPH_PADDING
            charsInRow++
        }

        // Padding is added on the far edges, and max with 1 keeps the image at least 1 by 1 when
        // no glyph has any size.
        val image = BufferedImage(max(largestX + GLYPH_PADDING, 1), max(largestY + GLYPH_PADDING, 1), BufferedImage.TYPE_INT_ARGB)
        this.width = image.width
        this.height = image.height

        val graphics = image.createGraphics()

        with(graphics) {
            this.font = this@GlyphMap.font
            this.color = MantlePalette.TRANSPARENT
            this.fillRect(0, 0, image.width, image.height)
            this.color = Color.WHITE
            setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF)
            setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF)
            setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        }

        // drawString takes the baseline, so adding the ascent puts each glyph's top at its v; the
        // field map is filled only here, after the image is laid out.
        glyphs.forEach { (char, glyph) ->
            graphics.drawString(char.toString(), glyph.u, glyph.v + graphics.fontMetrics.ascent)

            this.glyphs[char] = glyph
        }

        if (debugMode) {
            createDebugImage(image)
        }

        UMinecraft.getMinecraft().f_90987_.m_118495_(texture, UGraphics.getTexture(image))
    }

    private fun createDebugImage(image: BufferedImage) {
        val filename = "glyphs ${start.code}_${end.code} (${font.fontName}).png"
        val file = File(MantleConstants.modDirectory, "Fonts").resolve(filename)

        // Throws rather than writing when the Fonts directory is missing and cannot be made.
        if (!file.parentFile.exists() && !file.parentFile.mkdirs()) {
            error("Failed to create parent directories for file $filename")
        }

        ImageIO.write(image, "png", file)
    }

}
