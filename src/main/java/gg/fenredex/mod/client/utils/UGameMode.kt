package gg.fenredex.mod.client.utils

/**
 * humanReadableName is the display text, so renaming an entry does not change what users see.
 */
enum class UGameMode(val humanReadableName: String) {
    SURVIVAL("Survival"),
    CREATIVE("Creative"),
    ADVENTURE("Adventure"),
    SPECTATOR("Spectator"),
    UNKNOWN("Unknown"),
}

/**
 * Implemented by Mixin_GameModeEntity on every client player.
 */
interface GameModeEntity {
    /**
     * Implemented by the mixin, not by this interface's callers; the backticked names match the
     * mixin's methods.
     */
    fun `mantle$getGameMode`(): UGameMode

    fun `mantle$isSurvival`(): Boolean

    fun `mantle$isCreative`(): Boolean

    fun `mantle$isAdventure`(): Boolean

    fun `mantle$isSpectator`(): Boolean
}

/**
 * Implemented by Mixin_ModifyCosmeticSprite; a non-null count replaces the sprite's own frame count.
 */
interface CustomizableFrameCountSprite {
    val `mantle$frameCount`: Int?
}
