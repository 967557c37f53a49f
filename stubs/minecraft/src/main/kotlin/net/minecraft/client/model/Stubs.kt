// Stand-in for Minecraft 1.17.1's net.minecraft.client.model (only the members this mod calls).
package net.minecraft.client.model

import net.minecraft.client.model.geom.ModelPart
import net.minecraft.world.entity.LivingEntity

open class PlayerModel<T : LivingEntity> {
    @JvmField val head = ModelPart()
    @JvmField val body = ModelPart()
    @JvmField val leftArm = ModelPart()
    @JvmField val rightArm = ModelPart()
    @JvmField val leftLeg = ModelPart()
    @JvmField val rightLeg = ModelPart()
}
