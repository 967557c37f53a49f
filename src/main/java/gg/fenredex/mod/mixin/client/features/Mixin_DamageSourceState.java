/*
 * Mixes a last-damage-source accessor into LivingEntity: the getter forwards to the shadowed
 * m_21225_ and may yield null, while the setter is not supported and always throws.
 */
package gg.fenredex.mod.mixin.client.features;

import gg.fenredex.mod.utils.TrackableDamageSourceEntity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(LivingEntity.class)
public abstract class Mixin_DamageSourceState implements TrackableDamageSourceEntity {

    @Shadow @Nullable public abstract DamageSource m_21225_();

    @Override
    @Unique
    public DamageSource mantle$getLastDamageSource() {
        return this.m_21225_();
    }

    @Override
    public void mantle$setLastDamageSource(@Nullable DamageSource damageSource) {
        // Callers may use this interface only to read; any write attempt fails with
        // UnsupportedOperationException and leaves the entity unchanged.
        throw new UnsupportedOperationException("Cannot set last damage source on 1.16.5+");
    }
}
