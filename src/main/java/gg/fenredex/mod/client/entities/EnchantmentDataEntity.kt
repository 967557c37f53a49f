/*
 * Describes an enchantment by a type string and a level, writes it to JSON, and defines equality
 * on those two fields.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.`mantle$toShortTranslationKey`

import net.minecraft.core.Registry
import net.minecraft.world.item.enchantment.Enchantment

open class EnchantmentDataEntity(
    val type: String,
    val level: Int
) : DataEntity {

    companion object {
        /**
         * The type is the registry id shortened by mantle$toShortTranslationKey, falling back to
         * the enchantment's own m_44704_ value when the registry returns no id.
         */
        @JvmStatic
        fun fromEnchantment(enchantment: Enchantment, level: Int) = EnchantmentDataEntity(
            Registry.f_122825_.m_7981_(enchantment)?.let { `mantle$toShortTranslationKey`(it) } ?: enchantment.m_44704_(),
            level
        )
    }

    override fun toJson(): JsonObject {
        return buildJsonObject {
            add(this@buildJsonObject, "type", type)
            add(this@buildJsonObject, "level", level)
        }
    }

    /**
     * Yields 0 for a matching type and level, 1 for another enchantment entity, and 0 for any
     * other DataEntity; equals below checks the class itself before relying on this.
     */
    override fun compareTo(other: DataEntity): Int {
        when (other) {
            is EnchantmentDataEntity -> {
                if (type == other.type && level == other.level)
                    return 0
                else
                    return 1
            }

            else -> return 0
        }
    }

    override fun equals(other: Any?) = other is EnchantmentDataEntity && compareTo(other) == 0

    override fun hashCode() = listOf(type, level).hashCode()

    override fun toString(): String {
        return "EnchantmentDataEntity(type=$type, level=$level)"
    }
}
