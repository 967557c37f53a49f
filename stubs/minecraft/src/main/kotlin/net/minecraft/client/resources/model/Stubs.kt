// Stand-in for Minecraft 1.17.1's net.minecraft.client.resources.model (only the members this mod calls).
package net.minecraft.client.resources.model

import java.util.Random
import net.minecraft.client.renderer.block.model.BakedQuad
import net.minecraft.client.renderer.block.model.ItemTransforms
import net.minecraft.client.renderer.texture.TextureAtlas
import net.minecraft.core.Direction
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.block.state.BlockState

interface BakedModel {
    fun m_6840_(state: BlockState?, direction: Direction?, random: Random): List<BakedQuad>
    fun m_7539_(): Boolean
    fun m_7442_(): ItemTransforms
}

class Material(val atlasLocation: ResourceLocation, val texture: ResourceLocation)

/** Quads without a side, and those culled under a side. */
class SimpleBakedModel(
    private val unculledFaces: List<BakedQuad>,
    private val culledFaces: Map<Direction, List<BakedQuad>>,
    private val isGui3d: Boolean,
    private val transforms: ItemTransforms,
) : BakedModel {
    override fun m_6840_(state: BlockState?, direction: Direction?, random: Random) =
        if (direction == null) unculledFaces else culledFaces[direction] ?: emptyList()

    override fun m_7539_() = isGui3d
    override fun m_7442_() = transforms
}

class ModelManager {
    private val atlases = HashMap<ResourceLocation, TextureAtlas>()
    /**
     * Creates an atlas on first request for any id, while Minecraft's returns only atlases loaded
     * with the model set.
     */
    fun m_119428_(id: ResourceLocation) = atlases.getOrPut(id) { TextureAtlas(id) }
}
