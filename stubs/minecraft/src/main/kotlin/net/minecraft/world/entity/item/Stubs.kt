// Stand-in for Minecraft 1.17.1's net.minecraft.world.entity.item (only the members this mod calls).
package net.minecraft.world.entity.item

import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.item.ItemStack

open class ItemEntity(var item: ItemStack) : Entity(EntityType.ITEM)
