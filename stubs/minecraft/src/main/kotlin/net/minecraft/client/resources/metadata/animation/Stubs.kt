// Stand-in for Minecraft 1.17.1's net.minecraft.client.resources.metadata.animation (only the members this mod calls).
package net.minecraft.client.resources.metadata.animation

class AnimationMetadataSection(frames: List<AnimationFrame>, frameWidth: Int, frameHeight: Int, defaultFrameTime: Int, isInterpolatedFrames: Boolean)

class AnimationFrame(index: Int, time: Int = -1)
