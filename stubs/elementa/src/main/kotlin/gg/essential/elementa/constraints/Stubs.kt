// Stand-in for Elementa's gg.essential.elementa.constraints (plain layout math, Elementa's meaning).
package gg.essential.elementa.constraints

import gg.essential.elementa.UIComponent
import java.awt.Color

/** [x] tells the axis: true for x/width, false for y/height. */
fun interface PositionConstraint { fun getPosition(component: UIComponent, x: Boolean): Float }
fun interface SizeConstraint { fun getSize(component: UIComponent, x: Boolean): Float }
fun interface ColorConstraint { fun getColor(component: UIComponent): Color }

private fun UIComponent.start(x: Boolean) = if (x) getLeft() else getTop()
private fun UIComponent.size(x: Boolean) = if (x) getWidth() else getHeight()

class PixelConstraint(val value: Float, val alignOpposite: Boolean = false, val alignOutside: Boolean = false) : PositionConstraint, SizeConstraint {
    override fun getSize(component: UIComponent, x: Boolean) = value
    override fun getPosition(component: UIComponent, x: Boolean): Float {
        val p = component.parent
        return when {
            alignOpposite && alignOutside -> p.start(x) + p.size(x) + value
            alignOpposite -> p.start(x) + p.size(x) - value - component.size(x)
            alignOutside -> p.start(x) - component.size(x) - value
            else -> p.start(x) + value
        }
    }
}

/** [value] is a fraction of the parent's size (0.5 = 50%). */
class RelativeConstraint(val value: Float = 1f) : PositionConstraint, SizeConstraint {
    override fun getSize(component: UIComponent, x: Boolean) = component.parent.size(x) * value
    override fun getPosition(component: UIComponent, x: Boolean) = component.parent.start(x) + getSize(component, x)
}

class CenterConstraint : PositionConstraint {
    override fun getPosition(component: UIComponent, x: Boolean) =
        component.parent.start(x) + component.parent.size(x) / 2 - component.size(x) / 2
}

/** Places the component after the sibling before it (or at the parent's start when it is the first). */
class SiblingConstraint(val padding: Float = 0f, val alignOpposite: Boolean = false) : PositionConstraint {
    override fun getPosition(component: UIComponent, x: Boolean): Float {
        val p = component.parent
        val sibling = p.children.indexOf(component).let { if (it > 0) p.children[it - 1] else null }
        return when {
            sibling == null -> if (alignOpposite) p.start(x) + p.size(x) - component.size(x) else p.start(x)
            alignOpposite -> sibling.start(x) - component.size(x) - padding
            else -> sibling.start(x) + sibling.size(x) + padding
        }
    }
}

/** The children's sizes along the axis added up, with [padding] between them. */
class ChildBasedSizeConstraint(val padding: Float = 0f) : SizeConstraint {
    override fun getSize(component: UIComponent, x: Boolean) =
        component.children.sumOf { it.size(x).toDouble() }.toFloat() + padding * (component.children.size - 1).coerceAtLeast(0)
}

class ChildBasedMaxSizeConstraint : SizeConstraint {
    override fun getSize(component: UIComponent, x: Boolean) = component.children.maxOfOrNull { it.size(x) } ?: 0f
}
