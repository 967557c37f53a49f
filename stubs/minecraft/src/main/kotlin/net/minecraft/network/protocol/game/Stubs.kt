// Stand-in for Minecraft 1.17.1's net.minecraft.network.protocol.game (only the members this mod calls).
package net.minecraft.network.protocol.game

class ClientboundTakeItemEntityPacket(val itemId: Int, val playerId: Int, val amount: Int)
