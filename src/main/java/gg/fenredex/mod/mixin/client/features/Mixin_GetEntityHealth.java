/*
 * Gives static access to LivingEntity's DATA_HEALTH_ID data key; Mixin replaces the accessor body
 * when applied, so callers receive the field's value rather than the null written here.
 */
package gg.fenredex.mod.mixin.client.features;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LivingEntity.class)
public interface Mixin_GetEntityHealth {

  @Accessor("DATA_HEALTH_ID")
  static EntityDataAccessor<Float> getHealth() {
    return null;
  }
}
