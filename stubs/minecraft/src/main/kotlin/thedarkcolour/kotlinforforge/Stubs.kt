// Stand-in for Kotlin for Forge's thedarkcolour.kotlinforforge (only the members this mod calls).
package thedarkcolour.kotlinforforge

import net.minecraftforge.eventbus.api.IEventBus

class KotlinModLoadingContext {
    /** The mod's event bus. */
    val kEventBus = IEventBus()

    companion object {
        private val instance = KotlinModLoadingContext()
        @JvmStatic fun get() = instance
    }
}
