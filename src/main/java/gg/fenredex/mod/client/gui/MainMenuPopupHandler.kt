/*
 * Shows an onboarding popup over the title screen through one shared Elementa Window. initialize()
 * registers a connection listener and three event-bus handlers that share this object's fields:
 * render ticks create, show and draw the popup; mouse input passes presses and releases to the
 * window; screen-init and connection events hide it and drop it. Nothing happens until initialize
 * runs.
 */
package gg.fenredex.mod.client.gui

import gg.essential.elementa.ElementaVersion
import gg.essential.elementa.components.Window
import gg.essential.elementa.dsl.childOf
import gg.essential.universal.UMatrixStack
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.client.events.RenderTickEvent
import gg.fenredex.mod.client.events.ScreenInitEvent
import gg.fenredex.mod.client.gui.components.OnboardingPopupComponent
import gg.fenredex.mod.client.utils.MinecraftUtils
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.gui.screens.TitleScreen

object MainMenuPopupHandler {
    /**
     * Each popup is attached to this window with childOf, so clicks and drawing both go through
     * it.
     */
    private val window = Window(ElementaVersion.V5)
    private var previousScreen : Screen? = null
    private var popupComponent : OnboardingPopupComponent? = null
    private var initialStart = true
    /**
     * Keeps showNaturally to once per popup instance; it is reset whenever the popup is dropped.
     */
    private var isShown = false

    fun initialize() {
        LocalConnectionManager.listenForConnection {
            // Tears the popup down when a local connection is reported, so the next title-screen
            // render starts over.
            if (popupComponent != null && isShown) {
                popupComponent?.hide(true)
                popupComponent = null
                isShown = false
            }
        }

        // Hide the popup once the player has left the title screen
        Mantle.eventBus.on<ScreenInitEvent> {
            // Checks the screen from the previous init: going title to options keeps the popup,
            // but options back to title drops it.
            if (previousScreen !is TitleScreen && popupComponent != null && isShown) {
                popupComponent?.hide(true)
                popupComponent = null
                isShown = false
            }
            previousScreen = it.screen
        }
        Mantle.eventBus.on<MouseInputEvent> {
            // Other mouse actions are ignored, and nothing is passed on unless f_91080_ is a
            // TitleScreen.
            if (MinecraftUtils.getInstance().f_91080_ is TitleScreen) {
                when (it.action) {
                    MouseAction.PRESS -> window.mouseClick(it.x, it.y, it.button)
                    MouseAction.RELEASE -> window.mouseRelease()
                    else -> {}
                }
            }
        }
        Mantle.eventBus.on<RenderTickEvent> {
            if (MinecraftUtils.getInstance().f_91080_ is TitleScreen) {
                // The first tick builds the popup with true; later it is rebuilt with false only
                // after a hide set it to null.
                if (popupComponent == null || initialStart) {
                    popupComponent = OnboardingPopupComponent(initialStart) childOf window
                    initialStart = false
                }
                // A recorded earlier connection keeps the popup hidden, though it is still drawn.
                if (!LocalConnectionManager.hasConnectedPreviously && !isShown) {
                    popupComponent?.showNaturally()
                    isShown = true
                }
                window.draw(UMatrixStack())
            }
        }
    }
}
