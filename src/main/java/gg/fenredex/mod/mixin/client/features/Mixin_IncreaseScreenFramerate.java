/*
 * Raises a cap inside Minecraft.getFramerateLimit by rewriting the int literal 60 in that method
 * to 144.
 */
package gg.fenredex.mod.mixin.client.features;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(value = Minecraft.class)
public class Mixin_IncreaseScreenFramerate {

  @ModifyConstant(method = "getFramerateLimit", constant = @Constant(intValue = 60))
  private int mantle$increaseFramerateLimit(int original) {
    // The incoming value is ignored, so every matching 60 constant in the method becomes 144.
    return 144;
  }
}
