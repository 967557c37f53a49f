/*
 * Draws a small Elementa overlay of two connection-status icons on the title and pause screens.
 * Once initialize has registered its handlers on the shared event bus, the window's children are
 * rebuilt each time such a screen initializes. Mouse presses and releases are forwarded to the
 * window, and it is drawn on every render tick, but only while one of those screens is current.
 * The server indicator is hidden whenever the server session state is true, both when it is built
 * and when that state later changes.
 */
package gg.fenredex.mod.client.gui

import gg.essential.elementa.ElementaVersion
import gg.essential.elementa.components.Window
import gg.essential.elementa.constraints.SiblingConstraint
import gg.essential.elementa.dsl.childOf
import gg.essential.elementa.dsl.constrain
import gg.essential.elementa.dsl.pixels
import gg.essential.universal.UMatrixStack
import gg.essential.universal.UScreen
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.client.events.RenderTickEvent
import gg.fenredex.mod.client.events.ScreenInitEvent
import gg.fenredex.mod.client.gui.components.LogoIconComponent
import gg.fenredex.mod.client.gui.components.LostConnectionIconComponent
import gg.fenredex.mod.client.gui.components.StatusIndicatorComponent
import gg.fenredex.mod.client.sse.ServerSessionManager
import net.minecraft.client.gui.screens.PauseScreen
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.gui.screens.TitleScreen

object StateIndicatorsHandler {
  /**
   * One window is shared by every applicable screen; its children are replaced on each screen init
   * rather than kept per screen.
   */
  internal val window = Window(ElementaVersion.V5)

  /**
   * Stays null until the first title or pause screen initializes, and is then replaced on every
   * later init.
   */
  internal var appIndicator: StatusIndicatorComponent? = null
  internal var backendIndicator: StatusIndicatorComponent? = null

  fun initialize() {
    fun isApplicableScreen(screen: Screen): Boolean {
      return screen is TitleScreen || screen is PauseScreen
    }

    // The lost-connection indicator is only shown while the server session is down
    ServerSessionManager.connectionState.onSetValue {
      // Deferred through Window's render-operation queue so the component tree is changed during
      // rendering, not inside the listener.
      Window.enqueueRenderOperation {
        if (it) {
          this.backendIndicator?.hide(true)
        } else {
          this.backendIndicator?.unhide(true)
        }
      }
    }

    Mantle.eventBus.on<ScreenInitEvent> { event ->
      if (!isApplicableScreen(event.screen)) {
        return@on
      }

      window.apply {
        // Without this, reopening a screen would stack another pair of indicators.
        clearChildren()

        appIndicator = StatusIndicatorComponent(LocalConnectionManager.connectionState) {
          LogoIconComponent()
        }.constrain {
          x = 20.pixels
          y = 20.pixels
          width = 30.pixels
          height = 30.pixels
        } childOf window

        backendIndicator = StatusIndicatorComponent(ServerSessionManager.connectionState) {
          LostConnectionIconComponent()
        }.constrain {
          x = 20.pixels
          // Placed 5 pixels below the previous sibling, so with the app icon at 20 plus 30 high it
          // lands at y 55.
          y = SiblingConstraint(5f)
          width = 30.pixels
          height = 30.pixels
        } childOf window

        // The new component starts visible, so the current server state must be applied here.
        if (ServerSessionManager.connectionState.get()) {
          backendIndicator?.hide(true)
        }
      }
    }

    Mantle.eventBus.on<MouseInputEvent> { event ->
      val currentScreen = UScreen.currentScreen
      if (currentScreen == null || !isApplicableScreen(currentScreen)) {
        return@on
      }

      when (event.action) {
        MouseAction.PRESS -> window.mouseClick(
          event.x,
          event.y,
          event.button
        )
        // Releases carry no coordinates; any other action is ignored.
        MouseAction.RELEASE -> window.mouseRelease()
        else -> {}
      }
    }

    Mantle.eventBus.on<RenderTickEvent> {
      val currentScreen = UScreen.currentScreen
      if (currentScreen == null || !isApplicableScreen(currentScreen)) {
        return@on
      }
      // A fresh matrix stack is made on every tick.
      window.draw(
        UMatrixStack()
      )
    }
  }
}
