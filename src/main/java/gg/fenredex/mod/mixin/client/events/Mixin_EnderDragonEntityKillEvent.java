/*
 * Turns the ender dragon's death into a kill event for the local player, since its death runs
 * through tickDeath rather than die. On the tick where the death counter is zero, it reads the
 * last damage source recorded on the entity through TrackableDamageSourceEntity and posts only
 * when that source's entity is the client's player.
 */
package gg.fenredex.mod.mixin.client.events;

import gg.fenredex.mod.client.Mantle;
import gg.fenredex.mod.client.events.EntityKillEvent;
import gg.fenredex.mod.utils.TrackableDamageSourceEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnderDragon.class)
public class Mixin_EnderDragonEntityKillEvent {

    @Shadow public int dragonDeathTime;

    // The dragon never calls die: the first tick of its death animation is the kill
    @Inject(method = "tickDeath", at = @At("HEAD"))
    private void mantle$onTickDeath(CallbackInfo ci) {
        // Only the zero value posts, so later animation ticks with a counter past zero add no
        // further kills.
        if (this.dragonDeathTime == 0) this.mantle$onDeath((LivingEntity) (Object) this);
    }

    @Unique
    public void mantle$onDeath(LivingEntity dragon) {
        DamageSource source = ((TrackableDamageSourceEntity) dragon).mantle$getLastDamageSource();
        // The null check on the source's entity stops an entity-less source from matching when the
        // client has no player, where null == null would hold.
        if (source != null && source.getEntity() != null && source.getEntity() == Minecraft.getInstance().player) {
            Mantle.getEventBus().post(new EntityKillEvent(dragon));
        }
    }
}
