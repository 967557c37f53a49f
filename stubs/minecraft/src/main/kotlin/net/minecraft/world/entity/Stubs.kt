// Stand-in for Minecraft 1.17.1's net.minecraft.world.entity (only the members this mod calls).
package net.minecraft.world.entity

import java.util.EnumMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import net.minecraft.network.syncher.EntityDataAccessor
import net.minecraft.world.damagesource.DamageSource
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level

class EntityType(val descriptionId: String) {
    override fun toString() = descriptionId

    companion object {
        @JvmField val PLAYER = EntityType("entity.minecraft.player")
        @JvmField val ZOMBIE = EntityType("entity.minecraft.zombie")
        @JvmField val ENDER_DRAGON = EntityType("entity.minecraft.ender_dragon")
        @JvmField val ITEM = EntityType("entity.minecraft.item")
    }
}

private val ids = AtomicInteger()

open class Entity(val type: EntityType) {
    @JvmField var level: Level? = null
    var uuid: UUID = UUID.randomUUID()
    var isInvisible = false
    var id = ids.incrementAndGet()

    fun m_20149_() = uuid.toString()
    fun m_20145_() = isInvisible
    fun m_6095_() = type
}

enum class EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }

open class LivingEntity(type: EntityType) : Entity(type) {
    private val equipment = EnumMap<EquipmentSlot, ItemStack>(EquipmentSlot::class.java)
    var lastDamageSource: DamageSource? = null

    fun getItemBySlot(slot: EquipmentSlot): ItemStack = equipment[slot] ?: ItemStack.EMPTY
    fun setItemSlot(slot: EquipmentSlot, stack: ItemStack) {
        equipment[slot] = stack
    }

    val mainHandItem get() = getItemBySlot(EquipmentSlot.MAINHAND)
    fun m_21205_() = mainHandItem
    fun m_21225_() = lastDamageSource
    /**
     * Returns the item now in the slot, whereas Minecraft's returns the armor stored at the last
     * equipment check.
     */
    protected fun getLastArmorItem(slot: EquipmentSlot) = getItemBySlot(slot)

    /**
     * Empty here, unlike Minecraft's die, which marks the entity dead and drops its loot.
     */
    open fun die(source: DamageSource) {}

    companion object {
        @JvmField val DATA_HEALTH_ID = EntityDataAccessor<Float>(9)
    }
}

open class Mob(type: EntityType) : LivingEntity(type)
