package gg.fenredex.mod.client.cosmetics

import java.util.WeakHashMap
import java.util.function.Function
import net.minecraft.client.renderer.block.model.BlockModel
import net.minecraft.client.resources.model.BakedModel

/**
 * Parses model cosmetics and bakes them over their own texture instead of a texture atlas.
 */
object CosmeticBakery {
    // A loaded cosmetic sets its model and texture once; a reload makes a new one.
    private val bakedModels = WeakHashMap<LoadedCosmetic, BakedModel>()

    fun create(entry: ModelEntity, json: String): BlockModel = BlockModel.fromString(json)

    /**
     * Null while the cosmetic's texture (or its image) is missing.
     */
    fun bake(cosmetic: LoadedCosmetic, model: BlockModel): BakedModel? {
        val texture = cosmetic.texture as? AnimatableTexture ?: return null
        // A texture without rawImage has not been set up yet, so nothing is baked or cached.
        if (texture.rawImage == null) return null

        // Baked once per loaded cosmetic; later calls return the cached model whatever BlockModel
        // is passed.
        return bakedModels.getOrPut(cosmetic) {
            val sprite = CosmeticModelSprite(cosmetic.entry.getIdentifier(), texture)
            // Every texture the model names resolves to the cosmetic's own sprite.
            model.bake(Function { sprite })
        }
    }
}
