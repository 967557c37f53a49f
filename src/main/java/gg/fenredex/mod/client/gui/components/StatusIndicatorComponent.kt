package gg.fenredex.mod.client.gui.components

import gg.essential.elementa.UIComponent
import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.percent
import gg.essential.elementa.dsl.pixels
import gg.essential.elementa.state.State
import gg.essential.elementa.state.toConstraint
import gg.fenredex.mod.client.gui.MantlePalette

/**
 * The icon filling the component, with a marker in its bottom-right corner that is green while
 * [state] is true and red otherwise.
 */
class StatusIndicatorComponent(state: State<Boolean>, icon: () -> UIComponent) : UIContainer() {
    init {
        icon().constrain {
            width = 100.percent
            height = 100.percent
        } childOf this

        // The colour follows the state through the constraint, so it changes without rebuilding
        // the component.
        UIBlock(state.map { if (it) MantlePalette.CONNECTED else MantlePalette.DISCONNECTED }.toConstraint()).constrain {
            // alignOpposite on both axes pins the 8-pixel marker to the bottom-right corner, drawn
            // over the icon added before it.
            x = 0.pixels(alignOpposite = true)
            y = 0.pixels(alignOpposite = true)
            width = 8.pixels
            height = 8.pixels
        } childOf this
    }
}
