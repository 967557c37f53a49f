package gg.fenredex.mod.client.gui.components

import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.constraints.CenterConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.constraints.animation.Animations
import gg.essential.elementa.dsl.animate
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.effect
import gg.essential.elementa.dsl.percent
import gg.essential.elementa.dsl.pixels
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.gui.effects.RotateEffect

/**
 * Asks the player to start the desktop app. It waits above the top edge until [showNaturally]
 * slides it down; on the game's first title screen ([initialStart]) it comes a moment later.
 */
class OnboardingPopupComponent(private val initialStart: Boolean) : UIBlock(MantlePalette.BACKGROUND) {
    init {
        constrain {
            x = CenterConstraint()
            // alignOutside puts the popup 10 pixels above the parent's top edge, out of view until
            // shown.
            y = 10.pixels(alignOutside = true)
            width = 240.pixels
            height = 40.pixels
        }
        TextComponent("Start the Mantle app").constrain {
            x = 8.pixels
            y = 8.pixels
        } childOf this
        TextComponent("Open the Mantle desktop app to link your game.", MantlePalette.TEXT_MUTED).constrain {
            x = 8.pixels
            y = SiblingConstraint(4f)
        } childOf this

        // The close button: an X of two bars turned about their shared centre.
        val close = UIContainer().constrain {
            // Right-aligned, 6 pixels in from the popup's right edge.
            x = 6.pixels(alignOpposite = true)
            y = 6.pixels
            width = 10.pixels
            height = 10.pixels
        }.onMouseClick {
            // Keeps the click from reaching the popup underneath.
            it.stopPropagation()
            this@OnboardingPopupComponent.hide(false)
        } childOf this
        for (angle in listOf(45f, -45f)) {
            UIBlock(MantlePalette.TEXT_MUTED).constrain {
                y = CenterConstraint()
                width = 100.percent
                height = 1.pixels
            } effect RotateEffect(angle) childOf close
        }
    }

    fun showNaturally() {
        animate {
            // Slides to 10 pixels below the top in 0.6 seconds; on the first title screen it
            // starts after 1.5 seconds.
            setYAnimation(Animations.OUT_EXP, 0.6f, 10.pixels, if (initialStart) 1.5f else 0f)
        }
    }

    /** Removes the popup from its parent, after sliding it back up unless [instantly]. */
    override fun hide(instantly: Boolean) {
        // An instant hide skips the animation altogether.
        if (instantly) return super.hide(true)
        animate {
            // Slides back to the hidden start position.
            setYAnimation(Animations.IN_EXP, 0.35f, 10.pixels(alignOutside = true))
            // Removal waits until the slide has finished, so the popup stays in place while
            // animating.
            onComplete { super.hide(true) }
        }
    }
}
