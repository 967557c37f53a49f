// Stand-in for Minecraft 1.17.1's com.mojang.blaze3d.platform (only the members this mod calls).
package com.mojang.blaze3d.platform

import java.awt.image.BufferedImage
import java.io.File
import java.io.IOException
import java.io.InputStream
import javax.imageio.ImageIO

/** An image in memory; pixels are Minecraft's RGBA ints (0xAABBGGRR). */
open class NativeImage(val width: Int, val height: Int, useCalloc: Boolean) : AutoCloseable {
    private val data = IntArray(width * height)

    /** Stands in for the native address: non-zero while open, 0 after [close]. */
    @JvmField var pixels = 1L

    /** The arguments of the last [upload]. */
    @JvmField var lastUpload: List<Any>? = null

    fun m_84982_() = width
    fun m_85084_() = height

    private fun index(x: Int, y: Int): Int {
        check(pixels != 0L) { "Image is not allocated." }
        require(x in 0 until width && y in 0 until height) { "($x, $y) outside of image: $width x $height" }
        return x + y * width
    }

    fun getPixelRGBA(x: Int, y: Int) = data[index(x, y)]
    fun m_84985_(x: Int, y: Int) = getPixelRGBA(x, y)
    fun m_84988_(x: Int, y: Int, abgr: Int) {
        data[index(x, y)] = abgr
    }

    fun m_85056_(file: File) {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
        for (y in 0 until height) for (x in 0 until width) image.setRGB(x, y, swapRB(getPixelRGBA(x, y)))
        ImageIO.write(image, "png", file)
    }

    /**
     * Unlike Minecraft's upload, nothing reaches a GL texture here; the call only records its
     * arguments in lastUpload and closes the image when autoClose is set.
     */
    fun upload(level: Int, x: Int, y: Int, skipPixels: Int, skipRows: Int, width: Int, height: Int, blur: Boolean, clamp: Boolean, mipmap: Boolean, autoClose: Boolean) {
        lastUpload = listOf(level, x, y, skipPixels, skipRows, width, height, blur, clamp, mipmap, autoClose)
        if (autoClose) close()
    }

    /**
     * Frees no native memory, unlike Minecraft's close; it only zeroes pixels so later pixel
     * access fails the allocation check.
     */
    override fun close() {
        pixels = 0L
    }

    companion object {
        private fun swapRB(c: Int) = (c and 0xFF00FF00.toInt()) or (c shr 16 and 0xFF) or (c and 0xFF shl 16)

        @JvmStatic fun m_85058_(stream: InputStream): NativeImage {
            val image = ImageIO.read(stream) ?: throw IOException("Could not load image")
            return NativeImage(image.width, image.height, false).apply {
                for (y in 0 until height) for (x in 0 until width) m_84988_(x, y, swapRB(image.getRGB(x, y)))
            }
        }
    }
}

object InputConstants {
    enum class Type {
        KEYSYM, SCANCODE, MOUSE;

        fun getOrCreate(code: Int) = Key(this, code)
    }

    data class Key(val type: Type, val value: Int)
}
