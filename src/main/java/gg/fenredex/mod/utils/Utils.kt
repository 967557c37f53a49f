package gg.fenredex.mod.utils

import java.util.UUID
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.enchantment.Enchantment
import net.minecraft.world.item.enchantment.EnchantmentHelper
import net.minecraftforge.fml.loading.FMLEnvironment

fun isDevelopmentEnvironment() = !FMLEnvironment.production

/**
 * Turns 32 hex digits, as the session hands them out, into a UUID.
 */
fun uuidWithDashes(id: String): UUID =
    UUID.fromString(id.replace(Regex("(\\p{XDigit}{8})(\\p{XDigit}{4})(\\p{XDigit}{4})(\\p{XDigit}{4})(\\p{XDigit}{12})"), "$1-$2-$3-$4-$5"))

/**
 * The id without its namespace: minecraft:sharpness gives sharpness.
 */
fun `mantle$toShortTranslationKey`(location: ResourceLocation): String = location.path

val ItemStack.stackAmount: Int get() = m_41613_()

val ItemStack.enchantmentsWithLevels: Map<Enchantment, Int> get() = EnchantmentHelper.getEnchantments(this)
