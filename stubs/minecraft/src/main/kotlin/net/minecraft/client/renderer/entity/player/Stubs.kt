// Stand-in for Minecraft 1.17.1's net.minecraft.client.renderer.entity.player (only the members this mod calls).
package net.minecraft.client.renderer.entity.player

import net.minecraft.client.model.PlayerModel
import net.minecraft.client.player.AbstractClientPlayer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.client.renderer.entity.LivingEntityRenderer

/**
 * slim is ignored here; Minecraft picks the slim arm model when it is set.
 */
open class PlayerRenderer(ctx: EntityRendererProvider.Context, slim: Boolean) :
    LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>(ctx, PlayerModel(), 0.5f)
