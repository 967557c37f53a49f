// Stand-in for Minecraft 1.17.1's net.minecraft.world.damagesource (only the members this mod calls).
package net.minecraft.world.damagesource

import net.minecraft.world.entity.Entity

open class DamageSource @JvmOverloads constructor(@JvmField val msgId: String, val entity: Entity? = null)
