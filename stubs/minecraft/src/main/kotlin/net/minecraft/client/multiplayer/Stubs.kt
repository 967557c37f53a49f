// Stand-in for Minecraft 1.17.1's net.minecraft.client.multiplayer (only the members this mod calls).
package net.minecraft.client.multiplayer

import net.minecraft.client.Minecraft
import net.minecraft.client.player.AbstractClientPlayer
import net.minecraft.core.BlockPos
import net.minecraft.network.protocol.game.ClientboundTakeItemEntityPacket
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.GameType
import net.minecraft.world.level.Level

class ClientLevel : Level() {
    private val all = mutableListOf<AbstractClientPlayer>()
    private val entities = HashMap<Int, Entity>()
    fun players() = all
    fun getEntity(id: Int) = entities[id]
    fun putNonPlayerEntity(id: Int, entity: Entity) {
        entity.id = id
        entities[id] = entity
    }
}

class MultiPlayerGameMode(private val minecraft: Minecraft) {
    /**
     * Only sets the block to air with flags 11, without Minecraft's game-mode checks or break
     * effects.
     */
    fun destroyBlock(pos: BlockPos) = minecraft.level?.setBlock(pos, Blocks.AIR.defaultBlockState(), 11) ?: false
}

/** Takes the picked up amount off the item entity's stack. */
class ClientPacketListener(private val minecraft: Minecraft) {
    fun handleTakeItemEntity(packet: ClientboundTakeItemEntityPacket) {
        (minecraft.level?.getEntity(packet.itemId) as? ItemEntity)?.item?.let { it.count -= packet.amount }
    }
}

class PlayerInfo(var gameMode: GameType = GameType.SURVIVAL) {
    fun m_105325_() = gameMode
}

class ServerData(@JvmField var name: String, @JvmField var ip: String) {
    val f_105362_ get() = name
    val f_105363_ get() = ip
}
