/*
 * Adds a CosmeticLayer to each PlayerRenderer as it is built: an injection at the return of the
 * constructors passes a new layer wrapping the renderer to the inherited m_115326_.
 */
package gg.fenredex.mod.mixin.client.features;

import gg.fenredex.mod.client.cosmetics.CosmeticLayer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PlayerRenderer.class)
public abstract class Mixin_RegisterCosmeticLayer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * Exists only so this class can extend LivingEntityRenderer and compile; Mixin does not merge
     * this constructor into PlayerRenderer.
     */
    public Mixin_RegisterCosmeticLayer(EntityRendererProvider.Context ctx, PlayerModel<AbstractClientPlayer> entityModel, float shadowRadius) {
        super(ctx, entityModel, shadowRadius);
    }

    /**
     * Running at RETURN means the renderer is fully constructed before this is handed to the
     * layer, and the wildcard matches every constructor overload.
     */
    @Inject(method = "<init>*", at = @At("RETURN"))
    private void mantle$onPlayerRendererInit(CallbackInfo ci) {
        this.m_115326_(new CosmeticLayer<>(this));
    }
}
