package gg.fenredex.mod.client.cosmetics

import java.util.WeakHashMap
import java.util.function.Function
import net.minecraft.client.renderer.block.model.BlockModel
import net.minecraft.client.resources.model.BakedModel

/**
 * Parses model cosmetics and bakes them over their own texture instead of a texture atlas.
 */
object CosmeticBakery {
    private class Baked(val model: BlockModel, val texture: AnimatableTexture, val bakedModel: BakedModel)

    // One baked model per cosmetic, made again when its model or texture is replaced.
    private val bakedModels = WeakHashMap<LoadedCosmetic, Baked>()

    fun create(entry: ModelEntity, json: String): BlockModel = BlockModel.fromString(json)

    /**
     * Null while the cosmetic's texture (or its image) is missing.
     */
    fun bake(cosmetic: LoadedCosmetic, model: BlockModel): BakedModel? {
        val texture = cosmetic.texture as? AnimatableTexture ?: return null
        if (texture.rawImage == null) return null

        bakedModels[cosmetic]?.let { if (it.model === model && it.texture === texture) return it.bakedModel }

        val sprite = CosmeticModelSprite(cosmetic.entry.getIdentifier(), texture)
        val bakedModel = model.bake(Function { sprite })
        bakedModels[cosmetic] = Baked(model, texture, bakedModel)
        return bakedModel
    }
}
