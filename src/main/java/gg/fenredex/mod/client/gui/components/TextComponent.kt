/*
 * Draws one line of text with Mantle.bahnschriftFontProvider at the component's top-left corner.
 */
package gg.fenredex.mod.client.gui.components

import gg.essential.elementa.UIComponent
import gg.essential.elementa.dsl.pixels
import gg.essential.universal.UMatrixStack
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.gui.MantlePalette
import java.awt.Color

/**
 * One line of text in the mod's font, sized to fit it.
 */
internal class TextComponent(private val text: String, private val color: Color = MantlePalette.TEXT) : UIComponent() {
    init {
        // Measured once, since the text never changes; empty text gives a width and height of 0.
        setWidth(Mantle.bahnschriftFontProvider.getWidth(text).pixels)
        setHeight(Mantle.bahnschriftFontProvider.getHeight(text).pixels)
    }

    override fun draw(stack: UMatrixStack) {
        beforeDrawCompat(stack)
        // The text is drawn before super.draw runs.
        Mantle.bahnschriftFontProvider.drawString(stack, text, getLeft(), getTop(), color)
        super.draw(stack)
    }
}
