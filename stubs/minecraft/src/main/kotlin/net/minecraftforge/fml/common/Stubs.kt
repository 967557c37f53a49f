// Stand-in for Forge 1.17.1's net.minecraftforge.fml.common (only the members this mod calls).
package net.minecraftforge.fml.common

annotation class Mod(val value: String)
