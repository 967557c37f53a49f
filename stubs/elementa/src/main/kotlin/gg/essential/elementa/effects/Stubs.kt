// Stand-in for Elementa's gg.essential.elementa.effects.
package gg.essential.elementa.effects

import gg.essential.elementa.UIComponent
import gg.essential.universal.UMatrixStack

abstract class Effect {
    lateinit var boundComponent: UIComponent

    open fun beforeDraw(matrixStack: UMatrixStack) {}
    open fun afterDraw(matrixStack: UMatrixStack) {}
}
