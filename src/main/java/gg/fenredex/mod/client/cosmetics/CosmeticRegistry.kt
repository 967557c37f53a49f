/*
 * Loads and caches cosmetics for players and keeps each player's registered cape in step with
 * their cached user data. Cosmetics are built lazily from the user cache and stored under a
 * "prefix-id" key, so every user wearing the same cosmetic shares one LoadedCosmetic. initialize
 * must run once to subscribe to user update events, and each such event re-runs
 * loadPlayerCosmetics to register or remove that user's cape with CapeManager.
 */
package gg.fenredex.mod.client.cosmetics

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.user.UserCacheManager
import net.minecraft.client.Minecraft
import net.minecraft.resources.ResourceLocation
import java.util.UUID

object CosmeticRegistry {
    /**
     * Makes repeated initialize calls return early, so the event listener is subscribed at most
     * once.
     */
    private var initialized = false

    fun initialize() {
        if (initialized) {
            return
        }

        Mantle.eventBus.on<UserUpdateEvent> { loadPlayerCosmetics(it.uuid) }

        initialized = true
    }

    /**
     * Keyed as prefix, dash, id: a cape whose id is "red" is stored under "cape-red".
     */
    private val cachedCosmetics = mutableMapOf<String, LoadedCosmetic>()

    fun invalidateCosmetic(cosmetic: LoadedCosmetic) {
        // The key must be built exactly as in load, or the entry is not removed; the next
        // getCosmeticsFor call then creates a fresh LoadedCosmetic.
        cachedCosmetics.remove(cosmetic.entry.getIdPrefix() + "-" + cosmetic.entry.getId())
    }

    fun attemptCacheSelf() {
        val profile = Minecraft.m_91087_().m_91094_().m_92548_()

        // Caching is only requested when the user cache has no entry for the local profile.
        if (!UserCacheManager.hasCacheFor(profile.id))
            UserCacheManager.attemptCacheFor(profile.id)
    }

    fun loadPlayerCosmetics(uuid: UUID) {
        // This is null when the user is not cached or has no cosmetic whose entry is a CapeEntity,
        // and then the cape is removed.
        val cape = getCosmeticsFor(uuid)?.values?.firstOrNull { it.entry is CapeEntity }

        if (cape != null) {
            // A null texture means the cape is not loaded yet, so registration moves into the
            // callback passed to load.
            if (cape.texture == null) {
                cape.load {
                    CapeManager.registerCape(uuid, cape.entry.getId(), cape.texture!!)
                }
            } else
                CapeManager.registerCape(uuid, cape.entry.getId(), cape.texture!!)
        } else CapeManager.removeCape(uuid)
    }

    fun createTexture(cosmetic: LoadedCosmetic): ResourceLocation? {
        val identifier = cosmetic.entry.getIdentifier()
        // Returns null, and registers nothing, while the texture is not loaded.
        val texture = cosmetic.texture ?: return null
        Minecraft.m_91087_().f_90987_.m_118495_(identifier, texture)
        return identifier
    }

    fun getCosmeticsFor(uuid: UUID): Map<String, LoadedCosmetic>? {
        // associateBy keeps the last cosmetic for a duplicated slot, and mapValues routes each one
        // through the shared cache.
        return UserCacheManager.getCachedUser(uuid)?.cosmetics?.associateBy { it.slot }
            ?.mapValues { load(it.value.cosmetic) }
    }

    /**
     * This is a live view of the map, so later loads and invalidations show through it.
     */
    fun getCachedCosmetics(): Collection<LoadedCosmetic> = cachedCosmetics.values

    private fun load(cosmetic: BaseCosmetic): LoadedCosmetic {
        // getOrPut creates a LoadedCosmetic only on the first request for a key.
        return cachedCosmetics.getOrPut(cosmetic.getIdPrefix() + "-" + cosmetic.getId()) { LoadedCosmetic(cosmetic) }
    }
}
