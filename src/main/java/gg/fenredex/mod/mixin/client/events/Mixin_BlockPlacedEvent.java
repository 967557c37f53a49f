package gg.fenredex.mod.mixin.client.events;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.BlockPlacedEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockItem.class)
public class Mixin_BlockPlacedEvent {

    // After the local player's placement, the block at the placed position is the one put down
    @Inject(method = "place", at = @At("RETURN"))
    public void mantle$onPlace(BlockPlaceContext context, CallbackInfoReturnable<InteractionResult> cir) {
        // Failed placements and placements by any other player are skipped. The null check also
        // matters when the client has no player, since null != null is false and the identity test
        // alone would let a player-less placement through.
        if (!cir.getReturnValue().consumesAction() || context.getPlayer() == null || context.getPlayer() != Minecraft.getInstance().player) return;
        Mantle.getEventBus().post(new BlockPlacedEvent(context.getLevel().getBlockState(context.getClickedPos()).m_60734_(), 0));
    }
}
