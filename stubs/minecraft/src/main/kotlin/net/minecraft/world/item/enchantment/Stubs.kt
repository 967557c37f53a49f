// Stand-in for Minecraft 1.17.1's net.minecraft.world.item.enchantment (only the members this mod calls).
package net.minecraft.world.item.enchantment

import net.minecraft.core.Registry
import net.minecraft.world.item.ItemStack

open class Enchantment {
    fun m_44704_() = "enchantment." + Registry.ENCHANTMENT.getKey(this).toString().replace(':', '.')
}

object Enchantments {
    @JvmField val SHARPNESS = Registry.register(Registry.ENCHANTMENT, "sharpness", Enchantment())
}

object EnchantmentHelper {
    @JvmStatic fun getEnchantments(stack: ItemStack): Map<Enchantment, Int> = LinkedHashMap(stack.enchantments)
}
