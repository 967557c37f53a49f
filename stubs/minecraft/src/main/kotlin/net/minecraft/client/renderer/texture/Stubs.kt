// Stand-in for Minecraft 1.17.1's net.minecraft.client.renderer.texture (only the members this mod calls).
package net.minecraft.client.renderer.texture

import com.mojang.blaze3d.platform.NativeImage
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceManager

abstract class AbstractTexture : AutoCloseable {
    private var glId = -1

    /** A texture id from a counter, taken on first use and dropped by [close]. */
    val id: Int
        get() {
            if (glId == -1) glId = ids.incrementAndGet()
            return glId
        }

    abstract fun m_6704_(resourceManager: ResourceManager)

    override fun close() {
        glId = -1
    }

    private companion object {
        val ids = AtomicInteger()
    }
}

class DynamicTexture(var pixels: NativeImage?) : AbstractTexture() {
    override fun m_6704_(resourceManager: ResourceManager) {}

    override fun close() {
        pixels?.close()
        pixels = null
        super.close()
    }
}

interface Tickable {
    fun m_7673_()
}

class TextureAtlas(location: ResourceLocation) : AbstractTexture() {
    override fun m_6704_(resourceManager: ResourceManager) {}

    companion object {
        @JvmField val f_118259_ = ResourceLocation("textures/atlas/blocks.png")
    }
}

object OverlayTexture {
    const val f_118083_ = 655360
}

/** Holds textures by location; registering does not load them. */
class TextureManager {
    private val textures = ConcurrentHashMap<ResourceLocation, AbstractTexture>()

    fun m_118495_(id: ResourceLocation, texture: AbstractTexture) {
        textures.put(id, texture)?.takeIf { it !== texture }?.close()
    }

    fun m_118513_(id: ResourceLocation) {
        textures.remove(id)?.close()
    }

    /**
     * Null for an id never registered; Minecraft instead creates, registers and loads a
     * SimpleTexture for it.
     */
    fun getTexture(id: ResourceLocation): AbstractTexture? = textures[id]

    /** Ticks every [Tickable] texture, once per client tick. */
    fun tick() = textures.values.forEach { (it as? Tickable)?.m_7673_() }
}
