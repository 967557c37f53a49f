// Stand-in for Forge 1.17.1's net.minecraftforge.forgespi.language (only the members this mod calls).
package net.minecraftforge.forgespi.language

interface IModFileInfo

interface IModInfo {
    val owningFile: IModFileInfo
    val modId: String
    val version: String
}
