package gg.fenredex.mod.client.events

import java.util.UUID

/**
 * Carries the player whose user entry was just cached.
 */
data class UserUpdateEvent(
    val uuid: UUID,
)
