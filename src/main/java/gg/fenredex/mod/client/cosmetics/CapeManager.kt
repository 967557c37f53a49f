package gg.fenredex.mod.client.cosmetics

import com.mojang.authlib.GameProfile
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.texture.AbstractTexture
import net.minecraft.resources.ResourceLocation

/**
 * Remembers which cape texture each player wears; Mixin_ReplacePlayerTextures asks it every frame.
 */
object CapeManager {
    private val capes = ConcurrentHashMap<UUID, ResourceLocation>()

    fun registerCape(uuid: UUID, id: String, texture: AbstractTexture) {
        // The location depends only on the cape id, so players wearing the same cape share one
        // registered texture.
        val location = ResourceLocation("mantle", "capes/$id")
        Minecraft.m_91087_().f_90987_.m_118495_(location, texture)
        // A player switching capes is simply pointed at the new location.
        capes[uuid] = location
    }

    // The texture stays registered: other players may wear the same cape.
    fun removeCape(uuid: UUID) {
        capes.remove(uuid)
    }

    @JvmStatic
    fun getRenderedCapeFor(profile: GameProfile): ResourceLocation? = capes[profile.id]
}
