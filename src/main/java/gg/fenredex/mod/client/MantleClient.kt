/*
 * Registers a client-setup listener on the mod event bus when this mod object is created, and runs
 * the shared initializer when setup fires.
 */
package gg.fenredex.mod.client

import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent
import thedarkcolour.kotlinforforge.KotlinModLoadingContext

@Mod("mantlegg")
object MantleClient {

    init {
        KotlinModLoadingContext.get().kEventBus.addListener(this::onInitializeClient)
    }

    fun onInitializeClient(event: FMLClientSetupEvent) {
        Mantle.initialize()
    }

}
