// Stand-in for Elementa's animations: the target constraint is applied once the animation's time is up.
package gg.essential.elementa.constraints.animation

import gg.essential.elementa.UIComponent
import gg.essential.elementa.constraints.PositionConstraint

enum class Animations { IN_EXP, OUT_EXP }

class AnimatingConstraints(private val component: UIComponent) {
    private val steps = mutableListOf<Pair<Float, () -> Unit>>()
    private val completes = mutableListOf<() -> Unit>()

    private fun step(time: Float, delay: Float, apply: () -> Unit) = apply { steps += time + delay to apply }

    /**
     * The strategy is ignored here, unlike Elementa, which eases by it.
     */
    fun setXAnimation(strategy: Animations, time: Float, newConstraint: PositionConstraint, delay: Float = 0f) =
        step(time, delay) { component.setX(newConstraint) }
    fun setYAnimation(strategy: Animations, time: Float, newConstraint: PositionConstraint, delay: Float = 0f) =
        step(time, delay) { component.setY(newConstraint) }
    fun onComplete(method: () -> Unit) = apply { completes += method }

    /** Times are seconds of wall clock, checked when the component draws; 0 applies at once. */
    internal fun start() {
        val end = steps.maxOfOrNull { it.first } ?: 0f
        for ((time, f) in steps + (end to { completes.forEach { it() } }))
            if (time <= 0f) f() else component.delay((time * 1000).toLong(), f)
    }
}
