/*
 * Exposes an AnimatableTexture as an atlas sprite so cosmetic models can be textured with it. The
 * base sprite gets the texture's raw image and a single-frame animation, while frame indices and
 * ticking come from the texture itself. The mip level is min(4, bit length of the shorter side).
 */
package gg.fenredex.mod.client.cosmetics

import com.mojang.blaze3d.platform.NativeImage
import gg.fenredex.mod.client.utils.CustomizableFrameCountSprite
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.isDevelopmentEnvironment
import java.util.stream.IntStream
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.texture.TextureAtlas
import net.minecraft.client.renderer.texture.TextureAtlasSprite
import net.minecraft.client.renderer.texture.Tickable
import net.minecraft.client.resources.metadata.animation.AnimationFrame
import net.minecraft.client.resources.metadata.animation.AnimationMetadataSection
import net.minecraft.resources.ResourceLocation

/**
 * A sprite backed by an [AnimatableTexture], whose frame count is taken from the texture.
 */
class CosmeticModelSprite(
    identifier: ResourceLocation,
    val texture: AnimatableTexture,
    val width0: Int,
    val height0: Int,
) : TextureAtlasSprite(
    null,
    Info(
        identifier,
        width0,
        height0,
        AnimationMetadataSection(listOf(AnimationFrame(0)), width0, height0, 0, false)
    ),
    4.coerceAtMost(getMaximumMipmapLevels(texture.rawImage!!)),
    width0,
    height0,
    width0,
    height0,
    texture.rawImage,
), CustomizableFrameCountSprite {
    var identifier = identifier

    /**
     * Takes its size from the texture's raw image and, like the primary constructor, throws if
     * rawImage is null.
     */
    constructor(identifier: ResourceLocation, texture: AnimatableTexture) : this(
        identifier, texture, texture.rawImage!!.m_84982_(), texture.rawImage!!.m_85084_())

    companion object {
        // One more than floor(log2(value)) for positive values. For example 16 gives 5 and 1 gives 1;
        // zero or negative input gives 0.
        private fun bitLength(value: Int): Int {
            var x = value
            var lg = 0

            while (x > 0) {
                ++lg
                x = x ushr 1
            }

            return lg
        }
        // Uses the shorter side: 64x32 gives bitLength(32) = 6, which the constructor caps to 4,
        // while 4x4 gives 3.
        fun getMaximumMipmapLevels(width: Int, height: Int): Int {
            return bitLength(width.coerceAtMost(height))
        }

        fun getMaximumMipmapLevels(image: NativeImage): Int {
            return getMaximumMipmapLevels(image.m_84982_(), image.m_85084_())
        }
    }

    override val `mantle$frameCount`: Int
        get() = this.texture.frameCount

    /**
     * Outside a development environment, logs for testers and returns the game's atlas for
     * f_118259_; in development the call throws instead.
     */
    override fun m_118414_(): TextureAtlas {
        return if (!isDevelopmentEnvironment()) {
            TesterEnvironment.runIfTester { TesterEnvironment.print("Something tried to fetch the atlas of CosmeticModelSprite!") }
            Minecraft.m_91087_().m_91304_().m_119428_(TextureAtlas.f_118259_)
        } else {
            throw UnsupportedOperationException("CosmeticModelSprite#getAtlasId() is not supported!")
        }
    }

    override fun m_118416_() {}

    /**
     * Closing the sprite also closes the wrapped texture.
     */
    override fun close() {
        texture.close()
    }

    override fun m_174745_(): IntStream {
        // Lists indices 0 until frameCount, so a frame count of 0 yields an empty stream.
        return IntStream.range(0, this.`mantle$frameCount`)
    }

    override fun m_174746_(): Tickable? {
        // Returns null when the texture is not Tickable.
        return this.texture as? Tickable
    }
}
