package gg.fenredex.mod.client.cosmetics

import com.mojang.blaze3d.platform.NativeImage
import net.minecraft.client.renderer.texture.AbstractTexture

/**
 * A texture whose [image] holds its frames stacked vertically, each `width / aspectRatio` high; only the
 * current frame is uploaded.
 */
abstract class AnimatableTexture(private val aspectRatio: Int) : AbstractTexture() {
    var image: NativeImage? = null

    /**
     * The whole image, every frame included.
     */
    var rawImage: NativeImage? = null
        private set

    var frameCount = 1
        private set

    private var frameHeight = 1
    private var frame = 0

    fun setupAnimatedTexture() {
        val image = image ?: return
        rawImage = image
        // Raised to at least 1 so the division below never divides by zero when the image is
        // small.
        frameHeight = (image.m_84982_() / aspectRatio).coerceAtLeast(1)
        // A result of 0 is raised to 1, so a short image still counts as one frame.
        frameCount = (image.m_85084_() / frameHeight).coerceAtLeast(1)
        frame = 0
    }

    fun upload() {
        val image = rawImage ?: return
        // Uploads only the current frame's rows: with frameHeight 16, frame 2 starts at row 32.
        image.upload(0, 0, 0, 0, frame * frameHeight, image.m_84982_(), frameHeight, false, false, false, false)
    }

    fun doTick() {
        // A single frame is uploaded once and never again per tick.
        if (frameCount < 2) return
        // Wraps back to frame 0 after the last frame.
        frame = (frame + 1) % frameCount
        upload()
    }

    override fun close() {
        rawImage?.close()
        super.close()
    }
}
