/*
 * Reads an entity's armor stack in one slot by casting it to a mixin interface; the cast throws if
 * the mixin is absent.
 */
package gg.fenredex.mod.client.utils

import gg.fenredex.mod.mixin.client.features.Mixin_GetEntityArmor

import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.item.ItemStack

fun getArmorIn(entity: LivingEntity, slot: EquipmentSlot): ItemStack = (entity as Mixin_GetEntityArmor).getArmorStackInSlot(slot)
