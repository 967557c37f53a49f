/*
 * Posts a kill event whenever a living entity's die begins with a damage source whose entity is
 * the client's player.
 */
package gg.fenredex.mod.mixin.client.events;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.EntityKillEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public class Mixin_EntityKillEvent {

    @Inject(method = "die", at = @At("HEAD"))
    private void mantle$onDie(DamageSource source, CallbackInfo ci) {
        this.mantle$onDeath((LivingEntity) (Object) this, source);
    }

    // Any living entity, players too, killed by the local player
    @Unique
    public void mantle$onDeath(LivingEntity entity, DamageSource source) {
        // Checking for null first stops an entity-less source from matching while the client has
        // no player, since null == null would otherwise pass.
        if (source.getEntity() != null && source.getEntity() == Minecraft.getInstance().player) {
            Mantle.getEventBus().post(new EntityKillEvent(entity));
        }
    }
}
