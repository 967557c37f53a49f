// Stand-in for Minecraft 1.17.1's net.minecraft.core (only the members this mod calls).
package net.minecraft.core

import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.Item
import net.minecraft.world.item.Items
import net.minecraft.world.item.enchantment.Enchantment
import net.minecraft.world.item.enchantment.Enchantments
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks

class Registry<T> {
    private val byId = LinkedHashMap<ResourceLocation, T>()
    private val keys = HashMap<T, ResourceLocation>()

    fun getKey(value: T): ResourceLocation? = keys[value]
    fun m_7981_(value: T) = getKey(value)
    /**
     * Gives null for an unknown or null id even in BLOCK and ITEM, where Minecraft's defaulted
     * registries give air.
     */
    fun get(id: ResourceLocation?): T? = byId[id]
    fun keySet(): Set<ResourceLocation> = byId.keys

    companion object {
        @JvmField val BLOCK = Registry<Block>()
        @JvmField val ITEM = Registry<Item>()
        @JvmField val ENCHANTMENT = Registry<Enchantment>()
        @JvmField val f_122825_ = ENCHANTMENT

        init {
            // Registers the vanilla entries.
            listOf(Blocks.AIR, Items.AIR, Enchantments.SHARPNESS)
        }

        @JvmStatic fun <V, T : V> register(registry: Registry<V>, id: String, value: T) = register(registry, ResourceLocation(id), value)

        @JvmStatic fun <V, T : V> register(registry: Registry<V>, id: ResourceLocation, value: T): T {
            registry.byId[id] = value
            registry.keys[value] = id
            return value
        }
    }
}

enum class Direction { DOWN, UP, NORTH, SOUTH, WEST, EAST }

data class BlockPos(val x: Int, val y: Int, val z: Int)
