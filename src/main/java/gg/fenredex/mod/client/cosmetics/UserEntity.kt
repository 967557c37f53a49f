package gg.fenredex.mod.client.cosmetics

import java.util.UUID

/**
 * A player's entry on the backend: the cosmetics worn, one per slot.
 */
class UserEntity(
    val uuid: UUID,
    val cosmetics: List<UserCosmeticEntity>,
)

/**
 * slot names where the cosmetic is worn, such as "cape".
 */
class UserCosmeticEntity(
    val slot: String,
    val cosmetic: BaseCosmetic,
)
