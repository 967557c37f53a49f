package gg.fenredex.mod.client.utils

import net.minecraft.client.Minecraft

/**
 * Queues the block on the game's main thread, which runs it at its next tick.
 */
fun executeOnMainThread(block: () -> Unit) = Minecraft.m_91087_().execute(block)
