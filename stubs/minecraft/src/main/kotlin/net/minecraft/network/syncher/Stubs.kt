// Stand-in for Minecraft 1.17.1's net.minecraft.network.syncher (only the members this mod calls).
package net.minecraft.network.syncher

class EntityDataAccessor<T>(val id: Int)
