// Stand-in for Forge 1.17.1's net.minecraftforge.fml.loading (only the members this mod calls).
package net.minecraftforge.fml.loading

object FMLEnvironment {
    @JvmField var production = true
}
