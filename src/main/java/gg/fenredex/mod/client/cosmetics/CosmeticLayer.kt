/*
 * Draws a player's model cosmetics on the player model, each attached to a body part. The vanilla
 * hook wraps the pose stack and calls render, which looks cosmetics up by profile id and requests
 * caching on a miss. It then bakes, textures, positions and draws each model cosmetic through
 * CosmeticRenderer.
 */
package gg.fenredex.mod.client.cosmetics

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Quaternion
import com.mojang.math.Vector3f
import gg.essential.universal.UMatrixStack
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.utils.getModelPart
import gg.fenredex.mod.client.utils.quatMul
import net.minecraft.client.model.PlayerModel
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.entity.RenderLayerParent
import net.minecraft.client.renderer.entity.layers.RenderLayer
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.player.Player

class CosmeticLayer<T : LivingEntity>(renderer: RenderLayerParent<T, PlayerModel<T>>?) :
    RenderLayer<T, PlayerModel<T>>(renderer) {

    companion object {
        private val vectorPositiveY = Vector3f.f_122225_
    }

    /**
     * Wraps the vanilla pose stack and delegates to [render].
     */
    override fun m_6494_(
        stack: PoseStack,
        vertexConsumerProvider: MultiBufferSource,
        light: Int,
        player: T,
        limbSwing: Float,
        limbSwingAmount: Float,
        partialTicks: Float,
        ageInTicks: Float,
        netHeadYaw: Float,
        headPitch: Float
    ) {
        render(
            vertexConsumerProvider,
            light,
            UMatrixStack(stack),
            player,
            limbSwing,
            limbSwingAmount,
            partialTicks,
            ageInTicks,
            netHeadYaw,
            headPitch
        )
    }

    fun render(
        vertexConsumerProvider: MultiBufferSource,
        light: Int,
        stack: UMatrixStack,
        player: T,
        limbSwing: Float,
        limbSwingAmount: Float,
        partialTicks: Float,
        ageInTicks: Float,
        netHeadYaw: Float,
        headPitch: Float
    ) {
        // Nothing is drawn when m_20145_ returns true for the entity.
        if (player.m_20145_()) return

        // Only Player entities carry the profile used for the lookup; other entities are skipped.
        val playerEntity = player as? Player ?: return

        val profile = playerEntity.m_36316_()

        val cosmetics = CosmeticRegistry.getCosmeticsFor(profile.id)
        // On a miss, asks UserCacheManager to cache the profile and skips this frame; later frames
        // look it up again.
        if (cosmetics == null) {
            UserCacheManager.attemptCacheFor(profile.id)
            return
        }

        val modelCosmetics = cosmetics.values.filter { it.entry is ModelEntity }

        for (cosmetic in modelCosmetics) {
            // A missing model, a failed bake or a missing texture skips only that cosmetic, not
            // the rest.
            val unbakedModel = cosmetic.model ?: continue

            val modelEntity = cosmetic.entry as ModelEntity
            val bakedModel = CosmeticBakery.bake(cosmetic, unbakedModel) ?: continue

            val texture = CosmeticRegistry.createTexture(cosmetic) ?: continue

            @Suppress("UNCHECKED_CAST")
            val model = m_117386_() as PlayerModel<Player>

            val part = model.getModelPart(modelEntity.attachment)

            // Paired with pop at the end of the loop body so one cosmetic's transforms do not
            // carry into the next.
            stack.push()

            val scale = 1f

            val poseStack = stack.toMC()
            // Everything applied after this call is relative to the part chosen by the cosmetic's
            // attachment.
            part.m_104299_(poseStack)

            val partStack = UMatrixStack(poseStack)

            // With scale 1 this only flips the Y and Z axes; together with the half-turn below it
            // sets the cosmetic's orientation within the part.
            partStack.scale(scale, -scale, -scale)

            partStack.quatMul(Quaternion(vectorPositiveY, Math.PI.toFloat(), false))

            // Offsets apply in order: a fixed -0.75 on Y, then the attachment's offset, then the
            // cosmetic's own, all in the flipped and rotated space.
            partStack.translate(0f, -0.75f, 0f)

            val limbOffset = modelEntity.attachment.offset
            partStack.translate(limbOffset.x, limbOffset.y, limbOffset.z)

            val cosmeticOffset = modelEntity.offset
            partStack.translate(cosmeticOffset.x, cosmeticOffset.y, cosmeticOffset.z)

            CosmeticRenderer.render(bakedModel, partStack, vertexConsumerProvider, light, texture)

            stack.pop()
        }
    }
}
