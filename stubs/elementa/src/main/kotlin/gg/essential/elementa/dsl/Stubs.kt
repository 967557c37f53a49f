// Stand-in for Elementa's Kotlin DSL, gg.essential.elementa.dsl (only the members this mod calls).
package gg.essential.elementa.dsl

import gg.essential.elementa.UIComponent
import gg.essential.elementa.UIConstraints
import gg.essential.elementa.constraints.ColorConstraint
import gg.essential.elementa.constraints.PixelConstraint
import gg.essential.elementa.constraints.RelativeConstraint
import gg.essential.elementa.constraints.animation.AnimatingConstraints
import gg.essential.elementa.effects.Effect
import java.awt.Color

val Number.pixels get() = pixels()
fun Number.pixels(alignOpposite: Boolean = false, alignOutside: Boolean = false) =
    PixelConstraint(toFloat(), alignOpposite, alignOutside)

val Number.percent get() = RelativeConstraint(toFloat() / 100f)

fun Color.toConstraint() = ColorConstraint { this }

fun <T : UIComponent> T.constrain(config: UIConstraints.() -> Unit) = apply { constraints.config() }

infix fun <T : UIComponent> T.childOf(parent: UIComponent) = apply { parent.addChild(this) }

infix fun <T : UIComponent> T.effect(effect: Effect) = apply { enableEffect(effect) }

/**
 * Unlike Elementa, which eases constraints toward their targets over time, this jumps to each
 * target once its time is up.
 */
fun <T : UIComponent> T.animate(animation: AnimatingConstraints.() -> Unit) =
    apply { AnimatingConstraints(this).apply(animation).start() }
