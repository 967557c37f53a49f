/*
 * Checks the mixin set as a whole and the events the posting mixins produce. The first test reads
 * mantle.mixins.json and MantleMixinPlugin and compares their names to the compiled classes in the
 * mixin package. It also checks that each @Inject target names a method of the mixin's @Mixin
 * class. The second test calls handlers directly with prepared arguments and compares everything
 * posted on Mantle.eventBus.
 */
package gg.fenredex.mod.mixins

import com.google.gson.JsonParser
import gg.fenredex.mod.MantleMixinPlugin
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.*
import gg.fenredex.mod.mixin.client.events.*
import gg.fenredex.mod.utils.TrackableDamageSourceEntity
import java.nio.file.*
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.TitleScreen
import net.minecraft.client.player.LocalPlayer
import net.minecraft.world.damagesource.DamageSource
import net.minecraft.world.entity.boss.enderdragon.EnderDragon
import net.minecraft.world.entity.monster.Zombie
import net.minecraft.world.inventory.*
import net.minecraft.world.item.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.spongepowered.asm.mixin.Mixin
import org.spongepowered.asm.mixin.injection.Inject
import org.spongepowered.asm.mixin.injection.callback.*

class MixinsTest {
    // The damage source is read from m_21225_(), and the setter ignores its argument.
    class Dragon : EnderDragon(), TrackableDamageSourceEntity {
        override fun `mantle$getLastDamageSource`() = m_21225_()
        override fun `mantle$setLastDamageSource`(damageSource: DamageSource?) {}
    }

    @Test
    fun everyMixinIsNamedOnceAndTargetsMembersOfItsClass() {
        val config = JsonParser.parseReader(javaClass.getResourceAsStream("/mantle.mixins.json")!!.reader()).asJsonObject
        val pkg = config["package"].asString
        val named = config["client"].asJsonArray.map { it.asString } + MantleMixinPlugin().mixins.map { it!! }
        val dir = Paths.get(javaClass.getResource("/" + pkg.replace('.', '/'))!!.toURI())
        // Class files under the package directory, as paths relative to it, with nested classes
        // containing $ left out.
        val classes = Files.walk(dir).map { "$it".removePrefix("$dir/") }.filter { it.endsWith(".class") && '$' !in it }.toList()
        // The sorted lists must match, so a mixin named twice or a class named nowhere fails.
        assertEquals(classes.map { it.removeSuffix(".class").replace('/', '.') }.sorted(), named.sorted())
        for (name in named) {
            val mixin = Class.forName("$pkg.$name")
            val target = mixin.getAnnotation(Mixin::class.java).value.single().java
            // Target names from each @Inject, minus constructor targets, which declaredMethods
            // does not list.
            val wanted = mixin.declaredMethods.flatMap { it.getAnnotation(Inject::class.java)?.method?.toList().orEmpty() } - "<init>*"
            assertTrue(target.declaredMethods.map { it.name }.containsAll(wanted), name)
        }
    }

    @Test
    fun posterMixinsTurnTheirArgumentsIntoEvents() {
        val posted = mutableListOf<Any>()
        // Drop events are recorded as the dropped count, and every other event as itself.
        Mantle.eventBus.on<Any> { posted += if (it is ItemDropEvent) it.droppedStack.count else it }
        val ci = CallbackInfo("h", false)
        val player = LocalPlayer(null, Minecraft.getInstance().user.gameProfile).also { Minecraft.getInstance().player = it }
        // GLFW: action 1 press, 0 release, 2 repeat; modifier bits 1 shift, 2 control, 4 alt
        for ((action, mods) in listOf(1 to 1, 0 to 6, 2 to 0)) Mixin_KeyboardInputEvent().`mantle$onKeyPress`(0, 77, 0, action, mods, ci)
        val slot = Slot(ItemStack(Items.DIRT, 5))
        // THROW with button 0 drops 1, and with button 1 the whole stack of 5; PICKUP drops
        // nothing.
        for ((button, type) in listOf(0 to ClickType.THROW, 1 to ClickType.THROW, 0 to ClickType.PICKUP)) Mixin_ItemDropEvent().`mantle$onSlotClicked`(slot, 0, button, type, ci)
        // This drop adds no entry to the expected list.
        Mixin_KeyBindingItemDropEvent().`mantle$onDrop`(true, CallbackInfoReturnable("h", false))
        val dragon = Dragon().apply { lastDamageSource = DamageSource("player", player) }
        // Only the dragon whose last damage came from the player posts EntityKillEvent; the zombie
        // killed by a mob posts nothing.
        listOf(dragon, Dragon()).forEach(Mixin_EnderDragonEntityKillEvent()::`mantle$onDeath`)
        Mixin_EntityKillEvent().`mantle$onDeath`(Zombie(), DamageSource("mob", Zombie()))
        // A click on a screen comes through Forge's screen events, not the mouse mixin
        Minecraft.getInstance().screen = TitleScreen()
        Mixin_MouseInputEvent().`mantle$onPress`(0, 0, 1, 0, ci)

        // The first two KeyboardAction values serve as press and release. Only two keyboard events
        // are expected from the three key calls, so the repeat posts nothing.
        val (press, release) = KeyboardAction.values()
        assertEquals(listOf(
            KeyboardInputEvent(77, press, KeyboardModifiers(true, false, false)), KeyboardInputEvent(77, release, KeyboardModifiers(false, true, true)),
            1, 5, EntityKillEvent(dragon),
        ), posted)
    }
}
