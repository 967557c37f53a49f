/*
 * Maps each ModelAttachment to the matching ModelPart of a player model. The when has no else
 * branch, so every ModelAttachment constant must have a case here.
 */
package gg.fenredex.mod.client.utils

import gg.fenredex.mod.client.cosmetics.ModelAttachment

import net.minecraft.client.model.PlayerModel
import net.minecraft.client.model.geom.ModelPart
import net.minecraft.world.entity.player.Player

fun <T: Player> PlayerModel<T>.getModelPart(attachment: ModelAttachment): ModelPart {
    return when (attachment) {
        ModelAttachment.HEAD -> head
        ModelAttachment.BODY -> body
        ModelAttachment.LEFT_ARM -> leftArm
        ModelAttachment.RIGHT_ARM -> rightArm
        ModelAttachment.LEFT_LEG -> leftLeg
        ModelAttachment.RIGHT_LEG -> rightLeg
    }
}
