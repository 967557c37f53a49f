/*
 * Lets a TextureAtlasSprite report an overridden frame count: a HEAD injection into getFrameCount
 * asks getMantle$frameCount for a value and, when one is present, returns it in place of the
 * sprite's own count.
 */
package gg.fenredex.mod.mixin.client.features;

import gg.fenredex.mod.client.utils.CustomizableFrameCountSprite;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TextureAtlasSprite.class)
public class Mixin_ModifyCosmeticSprite implements CustomizableFrameCountSprite {

    @Inject(method = "getFrameCount", at = @At("HEAD"), cancellable = true)
    private void mantle$modifyFrameCount(CallbackInfoReturnable<Integer> cir) {
        Integer frameCount = this.getMantle$frameCount();

        // Null means no override, so cir is left alone and the original getFrameCount body runs;
        // setReturnValue on this cancellable injection skips that body.
        if (frameCount != null) {
            cir.setReturnValue(frameCount);
        }
    }

    @Override
    @Unique
    public @Nullable Integer getMantle$frameCount() {
        return null;
    }
}
