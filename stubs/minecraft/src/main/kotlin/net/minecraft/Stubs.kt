// Stand-in for Minecraft 1.17.1's net.minecraft (only the members this mod calls).
package net.minecraft

interface WorldVersion {
    val name: String
}

object SharedConstants {
    @JvmStatic fun getCurrentVersion(): WorldVersion = object : WorldVersion {
        override val name = "1.17.1"
    }
}
