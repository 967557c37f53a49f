// Stand-in for Minecraft 1.17.1's net.minecraft.client.renderer (only the members this mod calls).
package net.minecraft.client.renderer

import com.mojang.blaze3d.vertex.VertexConsumer
import net.minecraft.resources.ResourceLocation

fun interface MultiBufferSource {
    fun m_6299_(type: RenderType): VertexConsumer
}

class RenderType(val texture: ResourceLocation) {
    companion object {
        @JvmStatic fun m_110473_(texture: ResourceLocation) = RenderType(texture)
    }
}
