package gg.fenredex.mod.utils

import net.minecraft.world.damagesource.DamageSource

/**
 * Implemented by Mixin_DamageSourceState on every living entity.
 */
interface TrackableDamageSourceEntity {
    /**
     * May return null; the callers here check before using it.
     */
    fun `mantle$getLastDamageSource`(): DamageSource?

    fun `mantle$setLastDamageSource`(damageSource: DamageSource?)
}
