// Stand-in for Forge 1.17.1's net.minecraftforge.event.world (only the members this mod calls).
package net.minecraftforge.event.world

import net.minecraft.world.level.LevelAccessor
import net.minecraftforge.eventbus.api.Event

open class WorldEvent(val world: LevelAccessor) : Event() {
    class Load(world: LevelAccessor) : WorldEvent(world)

    class Unload(world: LevelAccessor) : WorldEvent(world)
}
