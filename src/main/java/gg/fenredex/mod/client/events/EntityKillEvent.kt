/*
 * Data-class event payload holding the LivingEntity that was killed.
 */
package gg.fenredex.mod.client.events

import net.minecraft.world.entity.LivingEntity

data class EntityKillEvent(
    val entity: LivingEntity,
)
