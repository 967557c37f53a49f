/*
 * Describes an item stack as a type id, an optional amount and durability, and a list of
 * enchantment entities. It is built from an ItemStack and written to JSON. The OrNull factory
 * screens out empty or untyped stacks before handing off to the throwing factory.
 */
package gg.fenredex.mod.client.entities

import com.google.gson.JsonObject

import gg.fenredex.mod.id.ItemId
import gg.fenredex.mod.utils.add
import gg.fenredex.mod.utils.buildJsonArray
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.enchantmentsWithLevels
import gg.fenredex.mod.utils.stackAmount

import net.minecraft.world.item.ItemStack

open class ItemDataEntity(
    val type: String,
    val amount: Int?,
    val durability: Int?,
    val enchantments: List<EnchantmentDataEntity>
) : DataEntity {

    companion object {
        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun fromItemStack(stack: ItemStack): ItemDataEntity {
            val typeName = ItemId.getTypeFor(stack)
            if(!typeName.isPresent) throw IllegalArgumentException("ItemStack has no type, maybe it's a modded item?")
            // Durability is the first stack value minus the second, for example 250 and 10 give
            // 240.
            return ItemDataEntity(
                typeName.get(),
                stack.stackAmount,
                stack.m_41776_() - stack.m_41773_(),
                stack.enchantmentsWithLevels.map { (enchantment, level) ->
                    EnchantmentDataEntity.fromEnchantment(enchantment, level)
                }
            )
        }

        @JvmStatic
        fun fromItemStackOrNull(stack: ItemStack?): ItemDataEntity? = when {
            // Null, item-less and zero-amount stacks, and stacks typed minecraft:air or with no
            // type, all map to null, so fromItemStack is only reached with a type present.
            stack == null || stack.m_41720_() == null || stack.stackAmount == 0 -> null
            ItemId.getTypeFor(stack).run { isPresent && get() != "minecraft:air" } -> fromItemStack(stack)
            else -> null
        }
    }

    override fun toJson(): JsonObject {
        return buildJsonObject {
            add(this@buildJsonObject, "type", type)
            // A null amount or durability leaves its key out; enchantments is always written, as
            // an empty array when there are none.
            amount?.let { add(this@buildJsonObject, "amount", it) }
            durability?.let { add(this@buildJsonObject, "durability", it) }
            add("enchantments", buildJsonArray {
                enchantments.forEach { add(it.toJson()) }
            })
        }
    }

    override fun compareTo(other: DataEntity): Int {
        when (other) {
            is ItemDataEntity -> {
                // Enchantment lists compare element by element, in order, through
                // EnchantmentDataEntity.equals; any mismatch or any other DataEntity yields 1.
                if (type == other.type && amount == other.amount && durability == other.durability && enchantments == other.enchantments)
                    return 0
                else
                    return 1
            }

            else -> return 1
        }
    }

    override fun equals(other: Any?) = other is ItemDataEntity && compareTo(other) == 0

    override fun hashCode() = listOf(type, amount, durability, enchantments).hashCode()

    override fun toString(): String {
        return "ItemDataEntity(type=$type, amount=$amount, durability=$durability, enchantments=$enchantments)"
    }


}
