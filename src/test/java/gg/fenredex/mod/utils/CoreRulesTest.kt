/*
 * Checks the mod's helpers inside a test game started once, without servers, before all tests. A
 * non-vanilla item and block show that ids and item data accept only vanilla content. The other
 * tests cover item JSON, the glyph atlas, dashless UUIDs and where tester messages go.
 */
package gg.fenredex.mod.utils

import com.google.gson.JsonParser
import gg.fenredex.mod.TestGame
import gg.fenredex.mod.client.entities.ItemDataEntity
import gg.fenredex.mod.client.gui.GlyphMap
import java.awt.Font
import gg.fenredex.mod.id.BlockId
import java.lang.reflect.Proxy
import java.util.Optional
import net.minecraft.client.Minecraft
import net.minecraft.core.Registry
import net.minecraft.world.item.*
import net.minecraft.world.item.enchantment.Enchantments
import net.minecraft.world.level.block.*
import org.apache.logging.log4j.Level
import org.apache.logging.log4j.Logger
import org.junit.jupiter.api.*
import org.junit.jupiter.api.Assertions.*

class CoreRulesTest {
    companion object {
        /**
         * Registered under another namespace, so the tests have a non-vanilla item and block to
         * reject.
         */
        private val gem = Registry.register(Registry.ITEM, "othermod:gem", Item())
        private val ore = Registry.register(Registry.BLOCK, "othermod:ore", Block())

        @JvmStatic
        @BeforeAll
        fun start() = TestGame.start(servers = false)
    }

    @Test
    fun `ids name vanilla entries only and air stacks make no item data`() {
        assertEquals(Optional.of("minecraft:stone"), BlockId.getTypeFor(Blocks.STONE, 0))
        assertEquals(Optional.empty<String>(), BlockId.getTypeFor(ore, 0))
        assertThrows<IllegalArgumentException> { ItemDataEntity.fromItemStack(ItemStack(gem)) }
        // The same non-vanilla stack that makes fromItemStack throw gives null here, as does the
        // air stack below.
        assertNull(ItemDataEntity.fromItemStackOrNull(ItemStack(gem)))
        assertNull(ItemDataEntity.fromItemStackOrNull(ItemStack(Items.AIR)))
    }

    @Test
    fun `item data JSON leaves out null fields and lists enchantments`() {
        // A diamond sword has 1561 uses, so damage 61 leaves the durability of 1500 expected
        // below.
        val sword = ItemStack(Items.DIAMOND_SWORD, 2).apply { enchant(Enchantments.SHARPNESS, 5); damageValue = 61 }
        val json = """{"type":"minecraft:diamond_sword","amount":2,"durability":1500,"enchantments":[{"type":"sharpness","level":5}]}"""
        assertEquals(JsonParser.parseString(json), ItemDataEntity.fromItemStackOrNull(sword)!!.toJson())
        // Null amount and durability are left out, while an empty enchantment list still appears
        // as [].
        assertEquals(JsonParser.parseString("""{"type":"x","enchantments":[]}"""), ItemDataEntity("x", null, null, listOf()).toJson())
    }

    @Test
    fun `the glyph atlas holds a last row of a single glyph`() {
        val font = Font.createFont(Font.TRUETYPE_FONT, javaClass.getResourceAsStream("/assets/mantle/fonts/BAHNSCHRIFT 1.TTF"))
        // 'a' to 'd' make rows of three, so 'd' starts a row of its own
        val map = GlyphMap(font.deriveFont(16f), 'a', 'e')
        val last = map.getGlyph('d')
        // v above 0 puts 'd' below the first row, and v plus height within the atlas proves that
        // row fits.
        assertTrue(last.v > 0 && last.v + last.height <= map.height)
    }

    @Test
    fun `uuidWithDashes reads 32 hex digits and rejects others`() {
        assertEquals(TestGame.uuid, uuidWithDashes(TestGame.uuid.toString().replace("-", "")))
        assertThrows<IllegalArgumentException> { uuidWithDashes("not a uuid") }
    }

    @Test
    fun `tester messages are always logged but shown in chat only in tester mode`() {
        val logged = mutableListOf<Any?>()
        // The proxy records the arguments of every call to a method named log and returns null for
        // all methods.
        val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, m, args ->
            if (m.name == "log") logged.addAll(args)
            null
        } as Logger
        val error = Exception("boom")
        TesterEnvironment.printIfTesterAndWarn(logger, "quiet", error)
        // Set between the two calls, so only the second runs in tester mode.
        System.setProperty("mantle.tester", "true")
        TesterEnvironment.printIfTesterAndWarn(logger, "loud", error)
        assertEquals(listOf(Level.WARN, "quiet", error, Level.WARN, "loud", error), logged)
        val chat = Minecraft.getInstance().gui.chat.messages.map { it.string }
        // Only the tester-mode message reaches chat, with the prefix and the exception's text.
        assertTrue("[Mantle Tester] loud: $error" in chat && chat.none { "quiet" in it })
    }
}
