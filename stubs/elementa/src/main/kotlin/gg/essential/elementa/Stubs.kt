// Stand-in for Elementa's gg.essential.elementa (only the members this mod calls; layout math, no renderer).
package gg.essential.elementa

import gg.essential.elementa.constraints.ColorConstraint
import gg.essential.elementa.constraints.PositionConstraint
import gg.essential.elementa.constraints.SizeConstraint
import gg.essential.elementa.dsl.pixels
import gg.essential.elementa.dsl.toConstraint
import gg.essential.elementa.effects.Effect
import gg.essential.elementa.events.UIClickEvent
import gg.essential.elementa.utils.ObservableList
import gg.essential.universal.UMatrixStack
import java.awt.Color
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Only V5 exists in this stub, whereas Elementa's ElementaVersion has several versions from V0
 * upward.
 */
enum class ElementaVersion { V5 }

class UIConstraints {
    var x: PositionConstraint = 0.pixels
    var y: PositionConstraint = 0.pixels
    var width: SizeConstraint = 0.pixels
    var height: SizeConstraint = 0.pixels
    var color: ColorConstraint = Color.WHITE.toConstraint()
}

open class UIComponent {
    lateinit var parent: UIComponent
    val hasParent get() = this::parent.isInitialized
    val children = ObservableList<UIComponent>()
    val constraints = UIConstraints()
    private val effects = CopyOnWriteArrayList<Effect>()
    private val clickListeners = CopyOnWriteArrayList<UIComponent.(UIClickEvent) -> Unit>()
    private val timers = CopyOnWriteArrayList<Pair<Long, () -> Unit>>()
    private var hidden = false
    private var indexInParent = -1

    open fun addChild(component: UIComponent) = apply { component.parent = this; children.add(component) }
    open fun insertChildAt(component: UIComponent, index: Int) = apply { component.parent = this; children.add(index, component) }
    open fun removeChild(component: UIComponent) = apply { children.remove(component) }
    open fun clearChildren() = apply { children.clear() }

    /** Takes this component out of its parent's children, remembering where it was. */
    open fun hide(instantly: Boolean = false) {
        if (hidden || !hasParent) return
        indexInParent = parent.children.indexOf(this)
        hidden = true
        parent.removeChild(this)
    }

    open fun unhide(useLastPosition: Boolean = true) {
        if (!hidden) return
        hidden = false
        if (useLastPosition && indexInParent in 0..parent.children.size) parent.insertChildAt(this, indexInParent)
        else parent.addChild(this)
    }

    open fun getLeft() = constraints.x.getPosition(this, true)
    open fun getTop() = constraints.y.getPosition(this, false)
    open fun getWidth() = constraints.width.getSize(this, true)
    open fun getHeight() = constraints.height.getSize(this, false)
    fun getRight() = getLeft() + getWidth()
    fun getBottom() = getTop() + getHeight()
    open fun getColor() = constraints.color.getColor(this)
    open fun isPointInside(x: Float, y: Float) = x >= getLeft() && x <= getRight() && y >= getTop() && y <= getBottom()

    fun setX(constraint: PositionConstraint) = apply { constraints.x = constraint }
    fun setY(constraint: PositionConstraint) = apply { constraints.y = constraint }
    fun setWidth(constraint: SizeConstraint) = apply { constraints.width = constraint }
    fun setHeight(constraint: SizeConstraint) = apply { constraints.height = constraint }
    fun setColor(constraint: ColorConstraint) = apply { constraints.color = constraint }

    fun enableEffect(effect: Effect) = apply { effect.boundComponent = this; effects.add(effect) }

    /** Runs [method] at the first draw [time] ms from now. */
    fun delay(time: Long, method: () -> Unit) {
        timers.add(System.currentTimeMillis() + time to method)
    }

    fun beforeDrawCompat(stack: UMatrixStack) = effects.forEach { it.beforeDraw(stack) }

    /** Runs due timers, draws the children, then the effects' afterDraw. */
    open fun draw(stack: UMatrixStack) {
        val now = System.currentTimeMillis()
        for (t in timers) if (t.first <= now && timers.remove(t)) t.second()
        children.forEach { it.draw(stack) }
        effects.forEach { it.afterDraw(stack) }
    }

    fun onMouseClick(method: UIComponent.(UIClickEvent) -> Unit) = apply { clickListeners.add(method) }

    /** The topmost child under the point takes the click; it then bubbles up through the parents. */
    open fun mouseClick(mouseX: Double, mouseY: Double, button: Int) {
        val hit = children.lastOrNull { it.isPointInside(mouseX.toFloat(), mouseY.toFloat()) }
        if (hit != null) hit.mouseClick(mouseX, mouseY, button)
        else fireClick(UIClickEvent())
    }

    private fun fireClick(event: UIClickEvent) {
        clickListeners.forEach { it(this, event) }
        if (!event.propagationStopped && hasParent && parent !== this) parent.fireClick(event)
    }

    /** No release listeners here: nothing registers one. */
    fun mouseRelease() {}
}
