/*
 * Shared helpers: an IO coroutine scope whose supervisor job keeps one failed task from cancelling
 * the others, plus id and texture naming.
 */
package gg.fenredex.mod.client.cosmetics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import net.minecraft.resources.ResourceLocation

internal val cosmeticDownloadScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

/**
 * This when has no else branch, so adding a new BaseCosmetic subtype needs a branch here.
 */
fun BaseCosmetic.getIdPrefix() = when (this) {
    is CapeEntity -> "cape"
    is ModelEntity -> "model"
}

/**
 * A cape with id "red" maps to mantle:cosmetics/cape-red.
 */
fun BaseCosmetic.getIdentifier() =
    ResourceLocation("mantle", "cosmetics/" + getIdPrefix() + "-" + getId())
