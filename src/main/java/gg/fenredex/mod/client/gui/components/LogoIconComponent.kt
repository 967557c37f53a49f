/*
 * Shows the mod's logo, a classpath image, stretched to fill whatever size the parent gives this
 * container.
 */
package gg.fenredex.mod.client.gui.components

import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIImage
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.percent

class LogoIconComponent : UIContainer() {
    init {
        UIImage.ofResource("/assets/mantle/logo.png").constrain {
            width = 100.percent
            height = 100.percent
        } childOf this
    }
}
