// Stand-in for Minecraft 1.17.1's net.minecraft.client.resources.metadata.animation (only the members this mod calls).
package net.minecraft.client.resources.metadata.animation

class AnimationMetadataSection(val frames: List<AnimationFrame>, val frameWidth: Int, val frameHeight: Int, val defaultFrameTime: Int, val isInterpolatedFrames: Boolean)

class AnimationFrame(val index: Int, val time: Int = -1)
