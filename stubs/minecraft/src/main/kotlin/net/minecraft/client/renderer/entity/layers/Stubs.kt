// Stand-in for Minecraft 1.17.1's net.minecraft.client.renderer.entity.layers (only the members this mod calls).
package net.minecraft.client.renderer.entity.layers

import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.entity.RenderLayerParent
import net.minecraft.world.entity.Entity

abstract class RenderLayer<T : Entity, M>(private val parent: RenderLayerParent<T, M>?) {
    fun m_117386_() = parent!!.m_7200_()

    abstract fun m_6494_(stack: PoseStack, buffers: MultiBufferSource, light: Int, entity: T, limbSwing: Float, limbSwingAmount: Float, partialTicks: Float, ageInTicks: Float, netHeadYaw: Float, headPitch: Float)
}
