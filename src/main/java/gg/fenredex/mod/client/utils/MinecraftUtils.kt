/*
 * Short getters over the client singleton and the Forge mod list. Each call reads live state
 * again, so results can differ between calls.
 */
package gg.fenredex.mod.client.utils

import net.minecraft.SharedConstants
import net.minecraft.client.Minecraft
import net.minecraft.client.player.AbstractClientPlayer
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraftforge.fml.ModList

object MinecraftUtils {
    fun getInstance(): Minecraft = Minecraft.getInstance()

    fun getProfileId(): String {
        return getInstance().user.gameProfile.id.toString()
    }

    fun getGameVersion(): String {
        return SharedConstants.getCurrentVersion().name
    }

    fun getGameMode(): UGameMode {
        // With no player, or a player lacking the GameModeEntity mixin, the result is UNKNOWN.
        val player = getInstance().player ?: return UGameMode.UNKNOWN
        return (player as? GameModeEntity)?.`mantle$getGameMode`() ?: UGameMode.UNKNOWN
    }

    fun getOtherPlayers(): List<AbstractClientPlayer> {
        // With no level loaded the list is empty; the local player is filtered out.
        return (getInstance().level?.players() ?: emptyList()).filter { it != getInstance().player }
    }

    fun isTexturePresent(identifier: ResourceLocation): Boolean {
        return getInstance().textureManager.getTexture(identifier) != null
    }

    fun sendClientMessage(message: String) {
        getInstance().gui.chat.addMessage(Component.nullToEmpty(message))
    }

    fun isGameActive(): Boolean {
        return getInstance().isGameLoadFinished
    }

    /**
     * The version must equal the mod's version string exactly. && runs the container lookup only
     * when the mod is loaded, so get() is not called on an empty Optional.
     */
    fun isModLoaded(id: String, version: String) = ModList.get()
        .isLoaded(id) && ModList.get().getModContainerById(id).get().modInfo.version.toString() == version

    fun isModLoaded(id: String) = ModList.get()
        .isLoaded(id)

    fun isInScreen() = getInstance().screen != null
}
