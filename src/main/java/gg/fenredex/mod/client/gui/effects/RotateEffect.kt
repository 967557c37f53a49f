/*
 * Rotates a component's drawing by a fixed angle about its centre; beforeDraw pushes the matrix
 * stack and afterDraw pops it.
 */
package gg.fenredex.mod.client.gui.effects

import gg.essential.elementa.effects.Effect
import gg.essential.universal.UMatrixStack

class RotateEffect(private val angle: Float) : Effect() {
    override fun beforeDraw(stack: UMatrixStack) {
        stack.push()

        val x = boundComponent.getLeft() + (boundComponent.getRight() - boundComponent.getLeft()) / 2
        val y = boundComponent.getTop() + (boundComponent.getBottom() - boundComponent.getTop()) / 2

        // Moving the centre to the origin, rotating about z and moving back pivots on the centre,
        // e.g. left 10, right 30 gives x 20.
        stack.translate(x, y, 0.0f)
        stack.rotate(angle, 0.0f, 0.0f, 1.0f)
        stack.translate(-x, -y, 0.0f)
    }

    override fun afterDraw(stack: UMatrixStack) {
        stack.pop()
    }
}
