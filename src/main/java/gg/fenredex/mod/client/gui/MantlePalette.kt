/*
 * Shared colours of the mod's GUI, in RGB with optional alpha.
 */
package gg.fenredex.mod.client.gui

import java.awt.Color

object MantlePalette {
    val TRANSPARENT = Color(0, 0, 0, 0)
    /**
     * An alpha of 230 of 255 leaves it slightly see-through.
     */
    val BACKGROUND = Color(20, 20, 24, 230)
    val TEXT: Color = Color.WHITE
    val TEXT_MUTED = Color(175, 175, 185)
    val CONNECTED = Color(70, 200, 110)
    val DISCONNECTED = Color(220, 60, 60)
    val WARNING = Color(245, 180, 40)
}
