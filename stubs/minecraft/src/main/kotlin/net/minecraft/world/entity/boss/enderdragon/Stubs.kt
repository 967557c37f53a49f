// Stand-in for Minecraft 1.17.1's net.minecraft.world.entity.boss.enderdragon (only the members this mod calls).
package net.minecraft.world.entity.boss.enderdragon

import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.Mob

open class EnderDragon : Mob(EntityType.ENDER_DRAGON) {
    @JvmField var dragonDeathTime = 0

    /** One tick of the death animation. */
    protected fun tickDeath() {
        // Only the counter advances here, unlike Minecraft, which also drops experience and
        // removes the dragon at 200.
        dragonDeathTime++
    }
}
