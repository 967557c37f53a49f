/*
 * Posts an item-drop event when a throw click hits a container slot holding an item, carrying a
 * copy sized to what the click drops.
 */
package gg.fenredex.mod.mixin.client.events;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.ItemDropEvent;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerScreen.class)
public class Mixin_ItemDropEvent {

    // A THROW click drops one item (button 0) or the whole stack (button 1, control held)
    @Inject(method = "slotClicked", at = @At("HEAD"))
    public void mantle$onSlotClicked(Slot slot, int slotId, int button, ClickType type, CallbackInfo ci) {
        if (type != ClickType.THROW || slot == null || !slot.hasItem()) return;
        // Copied so that setting the count leaves the stack in the slot untouched.
        ItemStack dropped = slot.getItem().copy();
        // E.g. a slot of 16 posts 1 for button 0 and 16 for any other button.
        if (button == 0) dropped.setCount(1);
        Mantle.getEventBus().post(new ItemDropEvent(dropped));
    }
}
