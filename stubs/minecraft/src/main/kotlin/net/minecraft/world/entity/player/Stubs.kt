// Stand-in for Minecraft 1.17.1's net.minecraft.world.entity.player (only the members this mod calls).
package net.minecraft.world.entity.player

import com.mojang.authlib.GameProfile
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.level.Level

open class Player(level: Level?, val gameProfile: GameProfile) : LivingEntity(EntityType.PLAYER) {
    init {
        this.level = level
        uuid = gameProfile.id
    }

    fun m_36316_() = gameProfile
}
