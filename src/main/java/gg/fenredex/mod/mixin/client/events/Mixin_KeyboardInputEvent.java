/*
 * Turns each key press and release reaching the keyboard handler into a keyboard input event
 * carrying the key code, the action and the shift, control and alt flags. It is posted at the head
 * of keyPress, before the handler's own logic.
 */
package gg.fenredex.mod.mixin.client.events;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.KeyboardAction;
import gg.fenredex.mod.client.events.KeyboardInputEvent;
import gg.fenredex.mod.client.events.KeyboardModifiers;

import net.minecraft.client.KeyboardHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public class Mixin_KeyboardInputEvent {

    // GLFW action 1 is a press, 0 a release; repeats (2) are not posted
    @Inject(method = "keyPress", at = @At("HEAD"))
    public void mantle$onKeyPress(long window, int key, int scancode, int action, int modifiers, CallbackInfo ci) {
        // A press with modifiers 5 posts shift and alt set and control clear.
        if (action != 1 && action != 0) return;
        // GLFW modifier bits: 1 = shift, 2 = control, 4 = alt
        Mantle.getEventBus().post(new KeyboardInputEvent(
            key,
            action == 1 ? KeyboardAction.PRESS : KeyboardAction.RELEASE,
            new KeyboardModifiers((modifiers & 1) != 0, (modifiers & 2) != 0, (modifiers & 4) != 0)
        ));
    }
}
