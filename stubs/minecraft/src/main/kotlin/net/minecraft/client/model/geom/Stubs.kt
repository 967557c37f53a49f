// Stand-in for Minecraft 1.17.1's net.minecraft.client.model.geom (only the members this mod calls).
package net.minecraft.client.model.geom

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Quaternion
import com.mojang.math.Vector3f

class ModelPart {
    @JvmField var x = 0f
    @JvmField var y = 0f
    @JvmField var z = 0f
    @JvmField var xRot = 0f
    @JvmField var yRot = 0f
    @JvmField var zRot = 0f

    /** translateAndRotate: moves the pose to the part's pivot (in 1/16 units) and turns it Z, Y, X. */
    fun m_104299_(stack: PoseStack) {
        stack.translate(x / 16.0, y / 16.0, z / 16.0)
        stack.mulPose(Quaternion(Vector3f.ZP, zRot, false))
        stack.mulPose(Quaternion(Vector3f.YP, yRot, false))
        stack.mulPose(Quaternion(Vector3f.XP, xRot, false))
    }
}
