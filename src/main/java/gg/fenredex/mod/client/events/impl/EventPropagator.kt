/*
 * Translates Forge client events into Mantle's own event types and posts them on Mantle.eventBus,
 * so the rest of the mod can listen to Mantle events instead of Forge ones. Nothing is forwarded
 * until initialize attaches handlers to MinecraftForge.EVENT_BUS. Each handler reads fields from
 * the Forge event, builds the matching Mantle event and posts it at once. The tick handlers filter
 * by phase so that one event goes out per tick or per frame. The input handlers turn GLFW action
 * codes and modifier bits into MouseAction, KeyboardAction and KeyboardModifiers values. The
 * object keeps no state of its own.
 */
package gg.fenredex.mod.client.events.impl

import gg.essential.universal.UMatrixStack
import gg.essential.universal.UMouse
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.ClientTickEvent
import gg.fenredex.mod.client.events.KeyboardAction
import gg.fenredex.mod.client.events.KeyboardInputEvent
import gg.fenredex.mod.client.events.KeyboardModifiers
import gg.fenredex.mod.client.events.MouseAction
import gg.fenredex.mod.client.events.MouseInputEvent
import gg.fenredex.mod.client.events.RenderTickEvent
import gg.fenredex.mod.client.events.ScreenInitEvent
import gg.fenredex.mod.client.events.WorldJoinEvent
import gg.fenredex.mod.client.events.WorldLeaveEvent
import net.minecraftforge.client.event.GuiScreenEvent
import net.minecraftforge.client.event.InputEvent
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.TickEvent
import net.minecraftforge.event.world.WorldEvent
import net.minecraftforge.eventbus.api.SubscribeEvent

/**
 * Class containing functions that propagate MinecraftForge events into Mantle's event bus.
 */
object EventPropagator {

    /**
     * addListener takes the Forge event type from each function's parameter type, so a handler's
     * signature decides which Forge event it receives; calling this twice would attach every
     * handler twice and post duplicate Mantle events.
     */
    fun initialize() {
        MinecraftForge.EVENT_BUS.addListener(::onTick)
        MinecraftForge.EVENT_BUS.addListener(::onJoin)
        MinecraftForge.EVENT_BUS.addListener(::onLeave)
        MinecraftForge.EVENT_BUS.addListener(::onRenderTick)

        MinecraftForge.EVENT_BUS.addListener(::onScreenInit)

        MinecraftForge.EVENT_BUS.addListener(::onScreenMouseClick)
        MinecraftForge.EVENT_BUS.addListener(::onScreenMouseRelease)
    }

    @SubscribeEvent
    fun onTick(event: TickEvent.ClientTickEvent) {
        // Forge fires client ticks at both START and END; filtering on START keeps it to one
        // ClientTickEvent per tick.
        if (event.phase == TickEvent.Phase.START) {
            Mantle.eventBus.post(ClientTickEvent())
        }
    }

    /**
     * Forge fires render ticks at both START and END; END posts one RenderTickEvent per frame.
     */
    fun onRenderTick(event: TickEvent.RenderTickEvent) {
        if (event.phase == TickEvent.Phase.END) {
            // A new UMatrixStack is built for every frame, so listeners never share matrix state
            // between frames.
            Mantle.eventBus.post(RenderTickEvent(UMatrixStack()))
        }
    }

    /**
     * Every WorldEvent.Load that Forge delivers becomes a WorldJoinEvent, with no check of which
     * world was loaded.
     */
    fun onJoin(event: WorldEvent.Load) {
        Mantle.eventBus.post(WorldJoinEvent())
    }

    fun onLeave(event: WorldEvent.Unload) {
        Mantle.eventBus.post(WorldLeaveEvent())
    }

    fun onScreenInit(event: GuiScreenEvent.InitGuiEvent.Post) {
        Mantle.eventBus.post(ScreenInitEvent(event.gui))
    }

    fun onMouseInput(event: InputEvent.MouseInputEvent) {
        val button = event.button
        // A button value of -1 is dropped here and no MouseInputEvent is posted.
        if (button == -1) return
        // GLFW action 1 maps to PRESS and 0 to RELEASE.
        val action = if (event.action == 1) MouseAction.PRESS else MouseAction.RELEASE
        // Any action other than 1 is posted as RELEASE, and the position is read from
        // UMouse.Scaled rather than taken from the Forge event.
        Mantle.eventBus.post(MouseInputEvent(button, action, UMouse.Scaled.x.toDouble(), UMouse.Scaled.y.toDouble()))
    }

    fun onScreenMouseClick(event: GuiScreenEvent.MouseClickedEvent) {
        // Unlike onMouseInput, this handler uses the coordinates that the screen event supplies.
        Mantle.eventBus.post(MouseInputEvent(event.button, MouseAction.PRESS, event.mouseX, event.mouseY))
    }

    fun onScreenMouseRelease(event: GuiScreenEvent.MouseReleasedEvent) {
        Mantle.eventBus.post(MouseInputEvent(event.button, MouseAction.RELEASE, event.mouseX, event.mouseY))
    }

    fun onScreenKeyPress(event: GuiScreenEvent.KeyboardKeyPressedEvent.Post) {
        // GLFW modifier bits: 1 = shift, 2 = control, 4 = alt
        val shift = event.modifiers and 1 != 0
        // Example: modifiers 3 (binary 011) gives shift and ctrl true and alt false; any higher
        // bits are ignored.
        val ctrl = event.modifiers and 2 != 0
        val alt = event.modifiers and 4 != 0

        Mantle.eventBus.post(KeyboardInputEvent(
            event.keyCode,
            KeyboardAction.PRESS,
            KeyboardModifiers(shift, ctrl, alt)
        ))
    }

    /**
     * Decodes the modifiers the same way as onScreenKeyPress but posts RELEASE, so listeners can
     * match each press to its release by keyCode.
     */
    fun onScreenKeyRelease(event: GuiScreenEvent.KeyboardKeyReleasedEvent.Post) {
        // GLFW modifier bits: 1 = shift, 2 = control, 4 = alt
        val shift = event.modifiers and 1 != 0
        val ctrl = event.modifiers and 2 != 0
        val alt = event.modifiers and 4 != 0

        Mantle.eventBus.post(KeyboardInputEvent(
            event.keyCode,
            KeyboardAction.RELEASE,
            KeyboardModifiers(shift, ctrl, alt)
        ))
    }
}
