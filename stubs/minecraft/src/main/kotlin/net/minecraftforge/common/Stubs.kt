// Stand-in for Forge 1.17.1's net.minecraftforge.common (only the members this mod calls).
package net.minecraftforge.common

import net.minecraftforge.eventbus.api.IEventBus

object MinecraftForge {
    @JvmField val EVENT_BUS = IEventBus()
}
