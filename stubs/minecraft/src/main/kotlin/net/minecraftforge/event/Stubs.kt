// Stand-in for Forge 1.17.1's net.minecraftforge.event (only the members this mod calls).
package net.minecraftforge.event

import net.minecraftforge.eventbus.api.Event

open class TickEvent(@JvmField val phase: Phase) : Event() {
    enum class Phase { START, END }

    class ClientTickEvent(phase: Phase) : TickEvent(phase)

    class RenderTickEvent(phase: Phase, @JvmField val renderTickTime: Float) : TickEvent(phase)
}
