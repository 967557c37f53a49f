package gg.fenredex.mod.client.gui.components

import gg.essential.elementa.UIComponent
import gg.essential.elementa.constraints.ColorConstraint
import gg.essential.elementa.dsl.toConstraint
import gg.essential.elementa.state.State
import gg.essential.elementa.state.toConstraint
import gg.essential.universal.UGraphics
import gg.essential.universal.UMatrixStack
import java.awt.Color

/**
 * The color constraint defaults to opaque white when none is given.
 */
class TriangleComponent(colorConstraint: ColorConstraint = Color.WHITE.toConstraint()) : UIComponent() {
    /**
     * Primary constructor for [TriangleComponent] which takes in a [ColorConstraint] and applies it
     * to the background color of the component.
     */
    init {
        // The color is stored as the component's own color and read back in draw() through
        // getColor().
        setColor(colorConstraint)
    }

    /**
     * Framework constructor for [TriangleComponent] which takes in a [Color] and applies it to the
     * background color of the component.
     */
    constructor(color: Color) : this(color.toConstraint())

    /**
     * Framework constructor for [TriangleComponent] which takes in a [State<Color>] and applies it
     * to the background color of the component.
     */
    constructor(colorState: State<Color>) : this(colorState.toConstraint())

    override fun draw(stack: UMatrixStack) {
        // Runs before any vertices are emitted so that effects such as rotation apply to the
        // triangle.
        beforeDrawCompat(stack)

        val x = getLeft()
        val y = getTop()
        val width = getWidth()
        val height = getHeight()

        val color = getColor()
        // Channels are scaled from 0..255 to 0..1, e.g. a red of 128 becomes about 0.502.
        val r = color.red / 255f
        val g = color.green / 255f
        val b = color.blue / 255f
        val a = color.alpha / 255f

        val buffer = UGraphics.getFromTessellator()
        buffer.beginWithDefaultShader(
            UGraphics.DrawMode.TRIANGLES,
            UGraphics.CommonVertexFormats.POSITION_COLOR,
        )
        // The vertices form an upward triangle: bottom-left, bottom-right, then top-middle. With
        // x=10, width=20 and height=10 they are (10, y+10), (30, y+10) and (20, y).
        buffer.pos(stack, x.toDouble(), (y + height).toDouble(), 0.0).color(r, g, b, a).endVertex()
        buffer.pos(stack, (x + width).toDouble(), (y + height).toDouble(), 0.0).color(r, g, b, a).endVertex()
        buffer.pos(stack, (x + width / 2).toDouble(), y.toDouble(), 0.0).color(r, g, b, a).endVertex()
        buffer.drawDirect()

        // Children are drawn after the triangle, so they appear on top of it.
        super.draw(stack)
    }
}
