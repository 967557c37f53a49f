// Stand-in for Minecraft 1.17.1's net.minecraft.client.renderer.entity (only the members this mod calls).
package net.minecraft.client.renderer.entity

import net.minecraft.client.renderer.entity.layers.RenderLayer
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

interface RenderLayerParent<T : Entity, M> {
    fun m_7200_(): M
}

interface EntityRendererProvider {
    class Context
}

abstract class LivingEntityRenderer<T : LivingEntity, M>(ctx: EntityRendererProvider.Context, protected var model: M, shadowRadius: Float) : RenderLayerParent<T, M> {
    protected val layers = mutableListOf<RenderLayer<T, M>>()
    override fun m_7200_() = model
    protected fun m_115326_(layer: RenderLayer<T, M>) = layers.add(layer)
}
