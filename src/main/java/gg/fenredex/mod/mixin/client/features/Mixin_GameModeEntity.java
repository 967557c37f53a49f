/*
 * Gives every AbstractClientPlayer a game-mode query. mantle$getGameMode reads the player-list
 * entry through the shadowed m_108558_ and maps its GameType onto UGameMode. The four boolean
 * checks each compare a fresh call of that method against one constant, so no mode is cached
 * between calls.
 */
package gg.fenredex.mod.mixin.client.features;

import gg.fenredex.mod.client.utils.GameModeEntity;
import gg.fenredex.mod.client.utils.UGameMode;

import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.level.GameType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = AbstractClientPlayer.class)
public abstract class Mixin_GameModeEntity implements GameModeEntity {

    @Shadow
    @Nullable
    protected abstract PlayerInfo m_108558_();

    @Override
    @Unique
    public @NotNull UGameMode mantle$getGameMode() {
        PlayerInfo playerListEntry = this.m_108558_();

        // A player with no list entry has no known mode, so this falls through to UNKNOWN instead
        // of dereferencing null.
        if (playerListEntry != null) {
            GameType gameMode = playerListEntry.m_105325_();

            switch (gameMode) {
                case SURVIVAL:
                    return UGameMode.SURVIVAL;
                case CREATIVE:
                    return UGameMode.CREATIVE;
                case ADVENTURE:
                    return UGameMode.ADVENTURE;
                case SPECTATOR:
                    return UGameMode.SPECTATOR;
                // Any GameType value other than the four listed also maps to UNKNOWN, so the
                // method never returns null.
                default:
                    return UGameMode.UNKNOWN;
            }
        }

        return UGameMode.UNKNOWN;
    }

    @Override
    @Unique
    public boolean mantle$isSurvival() {
        // For example, a player whose entry reports CREATIVE yields false here and true from
        // mantle$isCreative; without an entry, all four checks are false.
        return this.mantle$getGameMode() == UGameMode.SURVIVAL;
    }

    @Override
    @Unique
    public boolean mantle$isCreative() {
        return this.mantle$getGameMode() == UGameMode.CREATIVE;
    }

    @Override
    @Unique
    public boolean mantle$isAdventure() {
        return this.mantle$getGameMode() == UGameMode.ADVENTURE;
    }

    @Override
    @Unique
    public boolean mantle$isSpectator() {
        return this.mantle$getGameMode() == UGameMode.SPECTATOR;
    }
}
