/*
 * Holds notification components in an Elementa window, anchored 5 pixels from the top-right
 * corner. The container is as wide as its widest child and as tall as its children plus 5-pixel
 * gaps. Each pushed component stacks 5 pixels below its previous sibling. Drawing and mouse input
 * reach the window only through render, mouseClick and mouseRelease.
 */
package gg.fenredex.mod.client.notifications

import gg.essential.elementa.ElementaVersion
import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.Window
import gg.essential.elementa.constraints.ChildBasedMaxSizeConstraint
import gg.essential.elementa.constraints.ChildBasedSizeConstraint
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.pixels
import gg.essential.universal.UMatrixStack

class NotificationOverlay {
    private val window = Window(ElementaVersion.V5)
    internal val container = UIContainer().constrain {
        x = 5.pixels(alignOpposite = true)
        y = 5.pixels()
        width = ChildBasedMaxSizeConstraint()
        height = ChildBasedSizeConstraint(5f)
    } childOf window

    /**
     * Recomputed from the container's children on every access, so a removed component stops
     * counting toward the limit of three.
     */
    val activeNotifications get() = container.children.filterIsInstance<NotificationComponent>()

    fun push(notification: Notification) {
        // Any exception thrown while building, attaching or animating the component is caught here
        // and not passed on to the caller.
        try {
            val notificationComponent = NotificationComponent(notification)
            notificationComponent.constrain {
                y = SiblingConstraint(5f)
            } childOf container
            notificationComponent.startSwipeInAnimation()
        } catch (e: Exception) {

        }
    }

    fun render(stack: UMatrixStack) {
        window.draw(stack)
    }

    fun mouseClick(x: Double, y: Double, button: Int) {
        window.mouseClick(x, y, button)
    }

    fun mouseRelease() {
        window.mouseRelease()
    }

}
