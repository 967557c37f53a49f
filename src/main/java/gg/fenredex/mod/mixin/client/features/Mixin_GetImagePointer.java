/*
 * Reads NativeImage's pixels field as a long through a Mixin accessor, for callers that cast a
 * NativeImage to this interface.
 */
package gg.fenredex.mod.mixin.client.features;

import com.mojang.blaze3d.platform.NativeImage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(NativeImage.class)
public interface Mixin_GetImagePointer {

  @Accessor("pixels")
  long getPointer();
}
