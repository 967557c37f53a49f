package gg.fenredex.mod.id

import net.minecraft.core.Registry
import net.minecraft.world.level.block.Block
import java.util.Optional

/**
 * Registry ids of the vanilla blocks, e.g. minecraft:stone.
 */
object BlockId {
    /**
     * Empty until initialize runs, so every lookup before then gives an empty Optional.
     */
    private var ids = emptyMap<Block, String>()

    fun initialize() {
        // A snapshot of the registry: blocks registered after this call are not in the map.
        ids = minecraftIds(Registry.BLOCK)
    }

    /**
     * Empty for blocks of other mods; [meta] is unused since block states are separate blocks.
     */
    fun getTypeFor(block: Block, @Suppress("UNUSED_PARAMETER") meta: Int): Optional<String> = Optional.ofNullable(ids[block])
}

/**
 * The ids of a registry's entries in the minecraft namespace, by entry.
 */
internal fun <T> minecraftIds(registry: Registry<T>): Map<T, String> = registry.keySet()
    .filter { it.namespace == "minecraft" }
    .mapNotNull { id -> registry.get(id)?.let { it to id.toString() } }.toMap()
