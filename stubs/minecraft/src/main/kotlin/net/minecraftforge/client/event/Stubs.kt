// Stand-in for Forge 1.17.1's net.minecraftforge.client.event (only the members this mod calls).
package net.minecraftforge.client.event

import net.minecraft.client.gui.screens.Screen
import net.minecraftforge.eventbus.api.Event

/**
 * None of these events can be cancelled, and none has a Pre subclass. In Forge, the Pre mouse and
 * key events are cancellable.
 */
open class GuiScreenEvent(val gui: Screen) : Event() {
    open class InitGuiEvent(gui: Screen) : GuiScreenEvent(gui) {
        class Post(gui: Screen) : InitGuiEvent(gui)
    }

    open class MouseInputEvent(gui: Screen, val mouseX: Double, val mouseY: Double) : GuiScreenEvent(gui)

    open class MouseClickedEvent(gui: Screen, mouseX: Double, mouseY: Double, val button: Int) : MouseInputEvent(gui, mouseX, mouseY)

    open class MouseReleasedEvent(gui: Screen, mouseX: Double, mouseY: Double, val button: Int) : MouseInputEvent(gui, mouseX, mouseY)

    open class KeyboardKeyEvent(gui: Screen, val keyCode: Int, val scanCode: Int, val modifiers: Int) : GuiScreenEvent(gui)

    open class KeyboardKeyPressedEvent(gui: Screen, keyCode: Int, scanCode: Int, modifiers: Int) : KeyboardKeyEvent(gui, keyCode, scanCode, modifiers) {
        class Post(gui: Screen, keyCode: Int, scanCode: Int, modifiers: Int) : KeyboardKeyPressedEvent(gui, keyCode, scanCode, modifiers)
    }

    open class KeyboardKeyReleasedEvent(gui: Screen, keyCode: Int, scanCode: Int, modifiers: Int) : KeyboardKeyEvent(gui, keyCode, scanCode, modifiers) {
        class Post(gui: Screen, keyCode: Int, scanCode: Int, modifiers: Int) : KeyboardKeyReleasedEvent(gui, keyCode, scanCode, modifiers)
    }
}

open class InputEvent : Event() {
    class MouseInputEvent(val button: Int, val action: Int, val mods: Int) : InputEvent()
}
