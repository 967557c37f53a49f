/*
 * Downloads a cosmetic's model (for model entities only) and its texture, then builds the texture
 * on the main thread. Construction starts the first load, and each later load cancels the one
 * still in flight. The model is baked by CosmeticBakery inside the download coroutine. Image
 * decoding, cape resizing, the debug dump and texture creation all happen in the main-thread
 * block, which ends by running the caller's callback.
 */
package gg.fenredex.mod.client.cosmetics

import com.mojang.blaze3d.platform.NativeImage

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.utils.executeOnMainThread
import gg.fenredex.mod.lib.okhttp3.Request
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.http

import java.io.ByteArrayInputStream
import java.io.File

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import net.minecraft.client.renderer.block.model.BlockModel
import net.minecraft.client.renderer.texture.AbstractTexture
import net.minecraft.client.renderer.texture.DynamicTexture

class LoadedCosmetic(
    val entry: BaseCosmetic
) {

    companion object {
        /**
         * Writes processed cosmetic textures to the mod directory when debug mode
         * or the `mantle.debug.cosmetics.textures` property is enabled.
         */
        private val debugMode =
            MantleConstants.debugMode || java.lang.Boolean.parseBoolean(System.getProperty("mantle.debug.cosmetics.textures", "false"))
    }

    /**
     * Both stay null until a load reaches them; model is set from the download coroutine and
     * texture from the main-thread block.
     */
    var texture: AbstractTexture? = null
    var model: BlockModel? = null

    private var job: Job? = null

    init {
        load()
    }

    /**
     * The block runs on the main thread after texture is assigned; it is skipped if a request or
     * the bake throws.
     */
    fun load(block: () -> Unit = {}) {
        job?.cancel()
        job = cosmeticDownloadScope.launch {
            // The model request is awaited before the texture request is made.
            if(entry is ModelEntity) {
                // Download model
                val request = Request.Builder()
                    .url(entry.modelUrl)
                    .get()
                    .build()

                val response = http.newCall(request).executeAsync()

                val modelString = response.body!!.string()

                model = CosmeticBakery.create(entry, modelString)
            }

            // Download texture
            val textureRequest = Request.Builder()
                .url(entry.textureUrl)
                .get()
                .build()

            val textureResponse = http.newCall(textureRequest).executeAsync()

            val body = textureResponse.body!!.bytes()
            // The bytes are kept as well as wrapped, so the texture supplier below can decode them
            // again later.
            val stream = ByteArrayInputStream(body)

            executeOnMainThread textureBake@{
                val image = NativeImage.m_85058_(stream)
                // Capes are copied onto a resized canvas and the decoded original is closed; other
                // entries keep the decoded image as is.
                val processedImage = when(entry) {
                    is CapeEntity -> process(image).also { image.close() }
                    else -> image
                }

                if(debugMode) {
                    val fileName = "cosmetic ${entry.getIdPrefix()}-${entry.getId()} (${entry.name}).png"
                    val texturePath = File(MantleConstants.modDirectory, "Cosmetics").resolve(fileName)
                    // Check + make parent folder
                    if(!texturePath.parentFile.exists()) {
                        if(!texturePath.parentFile.mkdirs()) {
                            // error throws, so a folder that cannot be made aborts the bake before
                            // texture is set or the callback runs.
                            error("Failed to create parent directories for $fileName!")
                        }
                    }
                    processedImage.m_85056_(texturePath)
                }

                texture = when (entry) {
                    is CapeEntity -> DynamicTexture(processedImage)
                    else -> {
                        // The texture starts with this image; once its native memory is released, a reload decodes the download again
                        var first: NativeImage? = processedImage
                        VersionedImageBackedAnimatableTexture({ first?.also { first = null } ?: NativeImage.m_85058_(ByteArrayInputStream(body)) }, 1)
                    }
                }

                // Callback
                block.invoke()
            }
        }
    }

    // Copies the image onto the smallest 2:1 power-of-two canvas that fits it
    private fun process(image: NativeImage): NativeImage {
        // Starting at 2x1 and doubling both keeps the 2:1 ratio. If the image values checked
        // against width and height are 22 and 17, the size goes 4x2, 8x4, 16x8, then 32x16 (height
        // still short), and ends at 64x32.
        var width = 2
        var height = 1

        while (width < image.m_84982_() || height < image.m_85084_()) {
            width *= 2
            height *= 2
        }

        return NativeImage(width, height, true)
            .apply {
                (0 until image.m_84982_()).forEach { x ->
                    (0 until image.m_85084_()).forEach { y ->
                        val color = image.m_84985_(x, y)
                        this.m_84988_(x, y, color)
                    }
                }
            }
    }

}
