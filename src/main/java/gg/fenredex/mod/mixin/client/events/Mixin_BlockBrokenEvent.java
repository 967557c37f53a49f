/*
 * Posts a block-broken event on the event bus each time the client's game mode destroys a block,
 * carrying the block state found at that position.
 */
package gg.fenredex.mod.mixin.client.events;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.BlockBrokenEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MultiPlayerGameMode.class)
public class Mixin_BlockBrokenEvent {

    // Before the block is removed, so the state read is the broken block's
    @Inject(method = "destroyBlock", at = @At("HEAD"))
    public void mantle$onDestroyBlock(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        // With no level loaded there is no state to read, so nothing is posted.
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        Mantle.getEventBus().post(new BlockBrokenEvent(level.getBlockState(pos), 0));
    }
}
