/*
 * Swaps player textures when CapeManager has a rendered cape for the player's m_36316_() value.
 * Both injections run at the head of their getter, ask CapeManager, and cancel with their own
 * result only when it returns non-null; otherwise the vanilla getter runs.
 */
package gg.fenredex.mod.mixin.client.features;

import gg.fenredex.mod.client.cosmetics.CapeManager;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbstractClientPlayer.class)
public class Mixin_ReplacePlayerTextures {

    /**
     * Built once; a path with no namespace resolves to the minecraft namespace, so this points at
     * the stock elytra image.
     */
    private static final ResourceLocation ELYTRA_TEXTURE = new ResourceLocation("textures/entity/elytra.png");

    // Players with a rendered cape use the default elytra texture
    @Inject(at = @At("HEAD"), method = "getElytraTextureLocation", cancellable = true)
    private void mantle$getElytraTexture(CallbackInfoReturnable<ResourceLocation> cir) {
        // The double cast through Object is needed because this mixin class is not an
        // AbstractClientPlayer at compile time, while at runtime this is the player instance.
        ResourceLocation mantleCape = CapeManager.getRenderedCapeFor(((AbstractClientPlayer)(Object)this).m_36316_());

        if (mantleCape != null) {
            cir.setReturnValue(ELYTRA_TEXTURE);
        }
    }

    @Inject(method = "getCloakTextureLocation", at = @At("HEAD"), cancellable = true)
    private void mantle$getCapeTexture(CallbackInfoReturnable<ResourceLocation> cir) {
        ResourceLocation mantleCape = CapeManager.getRenderedCapeFor(((AbstractClientPlayer)(Object)this).m_36316_());

        if (mantleCape != null) {
            // Here the ResourceLocation from CapeManager is returned directly, so the cape shown
            // is the custom one.
            cir.setReturnValue(mantleCape);
        }
    }
}
