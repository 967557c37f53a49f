/*
 * Draws a baked model with a caller-chosen texture into a buffer source, tinted white. render
 * lifts the stack by a quarter of the GROUND transform's Y value, applies the model's FIXED
 * transform, and re-centres the unit-cube model on the origin. renderModel then collects the quads
 * for each face direction and the quads with no face, and renderQuads emits each one with the
 * current pose. render makes three pushes and three pops, so the caller's stack comes back
 * unchanged.
 */
package gg.fenredex.mod.client.cosmetics

import com.mojang.blaze3d.vertex.VertexConsumer
import com.mojang.math.Vector3f
import gg.essential.universal.UMatrixStack
import java.util.Random
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.block.model.BakedQuad
import net.minecraft.client.renderer.block.model.ItemTransforms
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.client.resources.model.BakedModel
import net.minecraft.core.Direction
import net.minecraft.resources.ResourceLocation

object CosmeticRenderer {
    fun render(
        model: BakedModel,
        stack: UMatrixStack,
        vertexConsumerProvider: MultiBufferSource,
        light: Int,
        texture: ResourceLocation
    ) {
        stack.push()

        val isGui3d = model.m_7539_()
        // With a GROUND Y value of 0.5, the upward translation is 0.25 × 0.5 = 0.125.
        val transformStrength = 0.25
        val baseHeight = 0f

        val transformations = model.m_7442_()
        val scale = transformations.m_111808_(ItemTransforms.TransformType.GROUND).f_111757_
        val scaleY = scale.getVectorY()
        stack.translate(0.0, baseHeight + transformStrength * scaleY, 0.0)

        val groundScale = transformations.f_111793_.f_111757_
        val xScale = groundScale.getVectorX()
        val yScale = groundScale.getVectorY()
        val zScale = groundScale.getVectorZ()

        stack.push()
        val transformType = ItemTransforms.TransformType.FIXED
        val overlayType = OverlayTexture.f_118083_
        stack.push()
        // The FIXED transform is applied before the -0.5 shift, so that shift happens in
        // transformed space.
        model.m_7442_().m_111808_(transformType).m_111763_(false, stack.toMC())
        // Block-model geometry spans 0 to 1, so this moves its centre to the origin.
        stack.translate(-0.5, -0.5, -0.5)

        // The render layer and its consumer come from the texture argument, not from the model.
        val renderLayer = RenderType.m_110473_(texture)
        val vertexConsumer = vertexConsumerProvider.m_6299_(renderLayer)

        renderModel(stack, model, light, overlayType, vertexConsumer)
        stack.pop()
        stack.pop()
        if (!isGui3d) stack.translate(0.0 * xScale, 0.0 * yScale, 0.09375 * zScale)
        stack.pop()
    }

    private fun Vector3f.getVectorY() = m_122260_()

    private fun Vector3f.getVectorX() = m_122239_()

    private fun Vector3f.getVectorZ() = m_122269_()

    private fun renderModel(
        stack: UMatrixStack,
        model: BakedModel,
        light: Int,
        overlayType: Int,
        vertexConsumer: VertexConsumer
    ) {
        // Resetting the same seed before each lookup makes any random quad choice repeat
        // identically on every call.
        val random: Random = Random()
        val seed: Long = 42L

        // The six face directions come first, then a null direction for quads not tied to a face.
        for (direction in Direction.values()) {
            random.setSeed(seed)
            val list = model.m_6840_(null, direction, random)
            renderQuads(stack, list, vertexConsumer, light, overlayType)
        }

        random.setSeed(seed)
        val list = model.m_6840_(null, null, random)
        renderQuads(stack, list, vertexConsumer, light, overlayType)
    }

    private fun renderQuads(
        stack: UMatrixStack, quads: List<BakedQuad>, vertexConsumer: VertexConsumer, light: Int, overlayType: Int
    ) {
        // The pose entry is read once, so every quad uses the same transform.
        val entry = stack.toMC().m_85850_()

        for (quad in quads) {
            // White tint: every colour channel at full intensity
            val color = -1

            // -1 is 0xFFFFFFFF, so each masked channel is 255, and 255 / 255 gives 1.0f.
            val red = (color shr 16 and 255).toFloat() / 255.0f
            val green = (color shr 8 and 255).toFloat() / 255.0f
            val blue = (color and 255).toFloat() / 255.0f

            vertexConsumer.m_85987_(entry, quad, red, green, blue, light, overlayType)
        }
    }
}
