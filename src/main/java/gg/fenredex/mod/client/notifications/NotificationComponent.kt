/*
 * Builds a notification card with its title and at most two wrapped lines of message. Clicking it
 * runs the notification's action through NotificationManager. A timer started at construction
 * removes the card after the duration, and startSwipeInAnimation slides it in from off the right
 * edge.
 */
package gg.fenredex.mod.client.notifications

import gg.essential.elementa.components.UIBlock
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.constraints.animation.Animations
import gg.essential.elementa.dsl.animate
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.pixels
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.gui.MantlePalette
import gg.fenredex.mod.client.gui.components.TextComponent
import gg.fenredex.mod.client.utils.executeOnMainThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * One scope holds the timers of every card; a timer keeps running if its card is removed sooner.
 */
private val timerScope = CoroutineScope(Dispatchers.Default)

/**
 * Title and up to two lines of message; it removes itself from its parent after the duration,
 * on the main thread, whether or not it is drawn.
 */
class NotificationComponent(val notification: Notification) : UIBlock(MantlePalette.BACKGROUND) {
    init {
        constrain {
            // Starts just outside the right edge of the overlay's container.
            x = 10.pixels(alignOpposite = true, alignOutside = true)
            width = 160.pixels
            height = 46.pixels
        }
        TextComponent(notification.title).constrain {
            x = 6.pixels
            y = 6.pixels
        } childOf this
        // 148 is the 160 pixel width minus the 6 pixel margin on each side; lines past the second
        // are dropped.
        wrap(notification.message, 148f).take(2).forEach {
            TextComponent(it, MantlePalette.TEXT_MUTED).constrain {
                x = 6.pixels
                y = SiblingConstraint(2f)
            } childOf this
        }

        onMouseClick {
            // A card without an action ignores clicks.
            notification.action?.let(NotificationManager::run)
        }

        timerScope.launch {
            delay(notification.duration.toLong())
            executeOnMainThread {
                // The card may have been removed already or never added, so the removal is skipped
                // then.
                if (hasParent) parent.removeChild(this@NotificationComponent)
            }
        }
    }

    fun startSwipeInAnimation() {
        animate {
            // Slides from outside the right edge until flush with it, over 0.5 seconds.
            setXAnimation(Animations.OUT_EXP, 0.5f, 0.pixels(alignOpposite = true))
        }
    }

    // Greedily adds words split on single spaces while the measured line stays within width. A
    // word too wide on its own still gets a line, since a break needs a non-empty line. For
    // example, "a b" that fits gives ["a b"].
    private fun wrap(text: String, width: Float): List<String> {
        val lines = mutableListOf<String>()
        var line = ""
        for (word in text.split(' ')) {
            val next = if (line.isEmpty()) word else "$line $word"
            if (line.isNotEmpty() && Mantle.bahnschriftFontProvider.getWidth(next) > width) {
                lines += line
                line = word
            } else line = next
        }
        // The last line is always added, so empty text gives one empty line.
        return lines + line
    }
}
