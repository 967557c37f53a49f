/*
 * Checks the entities used in statistics and the record sent to the backend when a world is left.
 * The second test signs in and joins a local world. It calls the event mixins' handlers directly
 * for mining, placing, pickups, a drop and two kills, then leaves and compares the sent JSON. It
 * then joins a remote server twice and leaves once. Entries the expected JSON lacks, such as the
 * modded pickup, must not appear in the sent record.
 */
package gg.fenredex.mod.client.statistics

import com.google.gson.JsonParser.parseString
import com.mojang.authlib.GameProfile
import gg.fenredex.mod.TestGame
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.entities.*
import gg.fenredex.mod.client.events.AuthEvent
import gg.fenredex.mod.mixin.client.events.*
import gg.fenredex.mod.mixin.client.features.Mixin_GetEntityArmor
import java.util.UUID
import net.minecraft.client.Minecraft
import net.minecraft.client.multiplayer.*
import net.minecraft.client.player.*
import net.minecraft.core.*
import net.minecraft.network.protocol.game.ClientboundTakeItemEntityPacket
import net.minecraft.world.damagesource.DamageSource
import net.minecraft.world.entity.*
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.entity.monster.Zombie
import net.minecraft.world.item.*
import net.minecraft.world.item.context.BlockPlaceContext
import net.minecraft.world.item.enchantment.Enchantments
import net.minecraft.world.level.block.Blocks
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.spongepowered.asm.mixin.injection.callback.*
import standin.*

class StatisticsTest {
    // Both classes answer Mixin_GetEntityArmor from getLastArmorItem, so the mod can read their
    // equipment through that interface.
    class ArmoredZombie : Zombie(), Mixin_GetEntityArmor { override fun getArmorStackInSlot(slot: EquipmentSlot) = getLastArmorItem(slot) }
    class Rival : RemotePlayer(null, GameProfile(UUID(1, 2), "")), Mixin_GetEntityArmor { override fun getArmorStackInSlot(slot: EquipmentSlot) = getLastArmorItem(slot) }

    @Test
    fun entitiesOfEqualEnchantedItemsCompareEqualAloneAndOnAMob() {
        fun sword() = ItemStack(Items.DIAMOND_SWORD).apply { enchant(Enchantments.SHARPNESS, 3) }
        fun zombie() = ArmoredZombie().apply { setItemSlot(EquipmentSlot.MAINHAND, sword()) }
        // Two separately built swords with the same enchantment compare as 0, and so do two
        // zombies holding them.
        assertEquals(0, ItemDataEntity.fromItemStack(sword()).compareTo(ItemDataEntity.fromItemStack(sword())))
        assertEquals(0, MobDataEntity.fromLivingEntity(zombie()).compareTo(MobDataEntity.fromLivingEntity(zombie())))
    }

    @Test
    fun worldStatisticsAreSentOnLeaveUnderTheServerName() {
        // Registered under a namespace other than minecraft; its pickup of 3 is absent from the
        // expected record.
        val moddedItem = Registry.register(Registry.ITEM, "othermod:gem", Item())
        var signedIn = false
        TestGame.start()
        Mantle.eventBus.on<AuthEvent> { signedIn = true }
        TestGame.until("signed in") { signedIn }
        val mc = Minecraft.getInstance()
        val level = ClientLevel()
        val player = LocalPlayer(level, mc.user.gameProfile).also { mc.player = it }
        val pos = BlockPos(0, 0, 0)
        // Builds a non-cancellable CallbackInfoReturnable that carries an optional return value.
        fun <R> cir(value: R? = null) = CallbackInfoReturnable("h", false, value)
        fun mine() = Mixin_BlockBrokenEvent().`mantle$onDestroyBlock`(pos, cir())
        fun kill(entity: LivingEntity) = Mixin_EntityKillEvent().`mantle$onDeath`(entity, DamageSource("player", player))
        // A local server is reported as Singleplayer.
        mc.isLocalServer = true
        Host.joinWorld(level)

        level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3)
        mine()
        val place = BlockPlaceContext(level, player, pos)
        // Placing dirt at pos changes the block there, so the later mines report dirt.
        Mixin_BlockPlacedEvent().`mantle$onPlace`(place, cir(BlockItem(Blocks.DIRT).place(place)))
        for ((id, item) in listOf(Items.STONE, moddedItem).withIndex()) {
            level.putNonPlayerEntity(id, ItemEntity(ItemStack(item, 5)))
            // The packet takes 3 of the stack of 5, so the pickup entry has amount 3.
            Mixin_ItemPickupEvent().`mantle$onTakeItem`(ClientboundTakeItemEntityPacket(id, player.id, 3), CallbackInfo("h", false))
        }
        // 100 damage on a diamond sword, whose maximum is 1561, gives the durability 1461 in the
        // expected entries.
        player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack(Items.DIAMOND_SWORD).apply { damageValue = 100; enchant(Enchantments.SHARPNESS, 3) })
        Mixin_KeyBindingItemDropEvent().`mantle$onDrop`(false, cir())
        kill(ArmoredZombie())
        kill(Rival())
        Host.leaveWorld()

        val sent = StandIns.backend.statistics
        TestGame.until("statistics sent") { sent.isNotEmpty() }
        // The drop and both kills use the held sword: the drop entry is this object plus time, and
        // each kill nests it as weapon.
        val sword = """{"type":"minecraft:diamond_sword","amount":1,"durability":1461,"enchantments":[{"type":"sharpness","level":3}]"""
        assertEquals(parseString("""{"server":"Singleplayer","mine":[{"type":"minecraft:stone","time":0}],"build":[{"type":"minecraft:dirt","time":0}],
            "pickup":[{"type":"minecraft:stone","amount":3,"durability":0,"enchantments":[],"time":0}],"drop":[$sword,"time":0}],
            "pveKill":[{"weapon":$sword},"mob":{"type":"zombie"},"time":0}],
            "pvpKill":[{"weapon":$sword},"player":{"uuid":"${UUID(1, 2)}"},"time":0}]}"""), sent[0])
        // The collector is empty once the record is sent.
        assertTrue(StatisticsManager.collector.peek().isEmpty())

        mc.isLocalServer = false
        // A remote server is reported by its address, mc.example.net, not by its name.
        mc.currentServer = ServerData("Minecraft Server", "mc.example.net")
        // Two joins and one leave: the sent record holds a single dirt mine, so the second join
        // starts a fresh collection.
        repeat(2) {
            Host.joinWorld(level)
            mine()
        }
        Host.leaveWorld()
        TestGame.until("sent again") { sent.size == 2 }
        assertEquals(parseString("""{"server":"mc.example.net","mine":[{"type":"minecraft:dirt","time":0}]}"""), sent[1])
    }
}
