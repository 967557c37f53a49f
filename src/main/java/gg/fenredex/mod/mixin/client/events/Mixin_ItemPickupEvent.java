/*
 * Posts an item-pickup event when the server reports that the local player collected an item
 * entity, with that entity's stack and the amount taken. It reads the entity at the start of the
 * handler, while the entity is still in the level.
 */
package gg.fenredex.mod.mixin.client.events;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.ItemPickupEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundTakeItemEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public class Mixin_ItemPickupEvent {

    // Before the stack is shrunk; the network thread's run only hands the packet to the game thread
    @Inject(method = "handleTakeItemEntity", at = @At("HEAD"))
    public void mantle$onTakeItem(ClientboundTakeItemEntityPacket packet, CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        // The thread check skips the network-thread entry, so each packet posts once from the game
        // thread. Pickups by other entities are ignored.
        if (!client.isSameThread() || client.player == null || client.level == null || packet.getPlayerId() != client.player.getId()) return;
        Entity entity = client.level.getEntity(packet.getItemId());
        // A missing entity, or one that is not an item entity, posts nothing.
        if (entity instanceof ItemEntity) {
            // The packet's amount is passed alongside the stack, so the event can tell how many
            // were taken.
            Mantle.getEventBus().post(new ItemPickupEvent(((ItemEntity) entity).getItem(), packet.getAmount()));
        }
    }
}
