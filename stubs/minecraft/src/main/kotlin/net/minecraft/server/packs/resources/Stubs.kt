// Stand-in for Minecraft 1.17.1's net.minecraft.server.packs.resources (only the members this mod calls).
package net.minecraft.server.packs.resources

interface ResourceManager
