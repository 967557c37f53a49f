// Stand-in for Minecraft 1.17.1's com.mojang.blaze3d.vertex (only the members this mod calls).
package com.mojang.blaze3d.vertex

import com.mojang.math.Matrix4f
import com.mojang.math.Quaternion
import net.minecraft.client.renderer.block.model.BakedQuad

class PoseStack {
    private val poses = ArrayDeque(listOf(Pose(Matrix4f())))

    fun last() = poses.last()
    fun m_85850_() = last()

    fun translate(x: Double, y: Double, z: Double) = last().pose().multiply(Matrix4f.createTranslateMatrix(x.toFloat(), y.toFloat(), z.toFloat()))
    fun scale(x: Float, y: Float, z: Float) = last().pose().multiply(Matrix4f.createScaleMatrix(x, y, z))
    fun mulPose(quaternion: Quaternion) = last().pose().multiply(Matrix4f(quaternion))

    /**
     * Has no normal matrix, unlike Minecraft's Pose, whose normal scale and mulPose also update.
     */
    class Pose(private val pose: Matrix4f) {
        fun pose() = pose
    }
}

fun interface VertexConsumer {
    fun m_85987_(pose: PoseStack.Pose, quad: BakedQuad, red: Float, green: Float, blue: Float, light: Int, overlay: Int)
}
