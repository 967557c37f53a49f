/*
 * Draws a warning triangle filling the component, then two background-coloured blocks on top of it
 * that read as the exclamation mark cut out of the triangle.
 */
package gg.fenredex.mod.client.gui.components

import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.percent
import gg.fenredex.mod.client.gui.MantlePalette

/**
 * A warning triangle with an exclamation mark.
 */
class LostConnectionIconComponent : UIContainer() {
    init {
        TriangleComponent(MantlePalette.WARNING).constrain {
            width = 100.percent
            height = 100.percent
        } childOf this

        // The mark's bar, then its dot.
        for ((top, length) in listOf(35 to 30, 72 to 10)) {
            // Each block is 10% wide and centred; the bar covers 35% to 65% of the height, the dot
            // 72% to 82%.
            UIBlock(MantlePalette.BACKGROUND).constrain {
                x = CenterConstraint()
                y = top.percent
                width = 10.percent
                height = length.percent
            } childOf this
        }
    }
}
