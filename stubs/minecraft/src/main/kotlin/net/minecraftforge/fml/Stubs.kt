// Stand-in for Forge 1.17.1's net.minecraftforge.fml (only the members this mod calls).
package net.minecraftforge.fml

import java.util.Optional
import net.minecraftforge.fml.loading.moddiscovery.ModInfo
import net.minecraftforge.forgespi.language.IModFileInfo
import net.minecraftforge.forgespi.language.IModInfo

open class ModContainer(val modInfo: IModInfo) {
    val modId get() = modInfo.modId
}

class ModLoadingContext {
    /** The mod being loaded; the host sets it (by default Minecraft's own, which has no mod file). */
    var activeContainer = ModContainer(ModInfo(object : IModFileInfo {}, "minecraft", "1.17.1"))

    companion object {
        private val instance = ModLoadingContext()
        @JvmStatic fun get() = instance
    }
}

class ModList {
    private val mods = LinkedHashMap<String, ModContainer>()

    fun add(container: ModContainer) {
        mods[container.modId] = container
    }

    fun isLoaded(id: String) = id in mods
    fun getModContainerById(id: String): Optional<ModContainer> = Optional.ofNullable(mods[id])

    companion object {
        private val instance = ModList()
        @JvmStatic fun get() = instance
    }
}
