// Stand-in for Forge 1.17.1's net.minecraftforge.fml.event.lifecycle (only the members this mod calls).
package net.minecraftforge.fml.event.lifecycle

import net.minecraftforge.eventbus.api.Event

class FMLClientSetupEvent : Event()
