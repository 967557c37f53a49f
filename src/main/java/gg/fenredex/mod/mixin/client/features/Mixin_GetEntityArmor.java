/*
 * Exposes LivingEntity's getLastArmorItem through a Mixin invoker, so code that casts a
 * LivingEntity to this interface can call getArmorStackInSlot with an EquipmentSlot.
 */
package gg.fenredex.mod.mixin.client.features;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(LivingEntity.class)
public interface Mixin_GetEntityArmor {

  @Invoker("getLastArmorItem")
  ItemStack getArmorStackInSlot(EquipmentSlot slot);
}
