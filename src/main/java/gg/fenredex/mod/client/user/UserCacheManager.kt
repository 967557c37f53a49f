package gg.fenredex.mod.client.user

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.cosmetics.UserEntity
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.utils.executeOnMainThread
import gg.fenredex.mod.client.utils.fetchUser
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Caches each player's backend entry; fetches start only after [initialize].
 */
object UserCacheManager {
    /**
     * SupervisorJob keeps one failed fetch from cancelling the others.
     */
    private val userFetchScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val cachedUsers = ConcurrentHashMap<UUID, UserEntity>()

    // Players with a fetch in flight or done; a failed fetch leaves so a later attempt retries.
    private val attempted = ConcurrentHashMap.newKeySet<UUID>()

    @Volatile
    private var initialized = false

    fun initialize() {
        initialized = true
    }

    fun hasCacheFor(uuid: UUID) = cachedUsers.containsKey(uuid)

    fun getCachedUser(uuid: UUID): UserEntity? = cachedUsers[uuid]

    /**
     * A player unknown to the backend is not asked for again. The event is posted on the main thread.
     */
    fun attemptCacheFor(uuid: UUID) {
        // add is atomic, so of concurrent callers for one player only the first launches a fetch.
        // Before initialize the player is not marked, so a later call can still fetch.
        if (!initialized || !attempted.add(uuid)) return

        userFetchScope.launch {
            val user = try {
                fetchUser(uuid)
            } catch (e: Exception) {
                Mantle.logger.warn("Could not fetch user $uuid", e)
                attempted.remove(uuid)
                return@launch
            } ?: return@launch

            // Cached before the event is posted, so listeners find the entry when they look it up.
            cachedUsers[uuid] = user
            executeOnMainThread { Mantle.eventBus.post(UserUpdateEvent(uuid)) }
        }
    }
}
