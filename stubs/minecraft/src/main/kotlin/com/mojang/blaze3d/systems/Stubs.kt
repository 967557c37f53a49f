// Stand-in for Minecraft 1.17.1's com.mojang.blaze3d.systems (only the members this mod calls).
package com.mojang.blaze3d.systems

object RenderSystem {
    /** The stand-in has one thread, so every caller is on the render thread. */
    @JvmStatic fun m_69586_() = true
    @JvmStatic fun m_69879_(call: Runnable) = call.run()
}
