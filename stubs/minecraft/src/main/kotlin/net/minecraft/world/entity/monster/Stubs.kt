// Stand-in for Minecraft 1.17.1's net.minecraft.world.entity.monster (only the members this mod calls).
package net.minecraft.world.entity.monster

import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.Mob

open class Zombie : Mob(EntityType.ZOMBIE)
