package gg.fenredex.mod.mixin.client.events;

import gg.essential.universal.UMouse;
import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.MouseAction;
import gg.fenredex.mod.client.events.MouseInputEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public class Mixin_MouseInputEvent {

    // GLFW action 1 is a press, 0 a release
    @Inject(method = "onPress", at = @At("HEAD"))
    public void mantle$onPress(long window, int button, int action, int modifiers, CallbackInfo ci) {
        // Clicks on a screen reach the mod through Forge's screen mouse events (EventPropagator)
        if (Minecraft.getInstance().screen != null) return;
        // Any action but 1 is posted as RELEASE. The coordinates are the scaled position read at
        // click time, not values from the callback.
        Mantle.getEventBus().post(new MouseInputEvent(
            button,
            action == 1 ? MouseAction.PRESS : MouseAction.RELEASE,
            UMouse.Scaled.INSTANCE.getX(),
            UMouse.Scaled.INSTANCE.getY()
        ));
    }
}
