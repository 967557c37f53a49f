/*
 * Posts an item-drop event for the drop key: a copy of the selected stack, cut to one item unless
 * the whole stack is dropped.
 */
package gg.fenredex.mod.mixin.client.events;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.ItemDropEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LocalPlayer.class)
public class Mixin_KeyBindingItemDropEvent {

    // One item of the selected stack, or all of it; the only LocalPlayer is the client's player
    @Inject(method = "drop", at = @At("HEAD"))
    public void mantle$onDrop(boolean fullStack, CallbackInfoReturnable<Boolean> cir) {
        ItemStack selected = Minecraft.getInstance().player.m_21205_();
        // An empty selected stack posts nothing.
        if (selected.isEmpty()) return;
        // Copied so that the held stack keeps its count.
        ItemStack dropped = selected.copy();
        // E.g. with 32 held, a single drop posts 1 and a full drop posts 32.
        if (!fullStack) dropped.setCount(1);
        Mantle.getEventBus().post(new ItemDropEvent(dropped));
    }
}
