// Stand-in for Minecraft 1.17.1's net.minecraft.client.player (only the members this mod calls).
package net.minecraft.client.player

import com.mojang.authlib.GameProfile
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.multiplayer.PlayerInfo
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.player.Player

open class AbstractClientPlayer(level: ClientLevel?, profile: GameProfile) : Player(level, profile) {
    var playerInfo: PlayerInfo? = null
    protected fun m_108558_() = playerInfo
    fun getCloakTextureLocation(): ResourceLocation? = null
    fun getElytraTextureLocation(): ResourceLocation? = null
}

open class LocalPlayer(level: ClientLevel?, profile: GameProfile) : AbstractClientPlayer(level, profile) {
    /** Drops one item of the selected stack, or all of it. */
    fun drop(fullStack: Boolean): Boolean {
        val stack = mainHandItem
        if (stack.isEmpty) return false
        stack.count -= if (fullStack) stack.count else 1
        return true
    }
}

open class RemotePlayer(level: ClientLevel?, profile: GameProfile) : AbstractClientPlayer(level, profile)
