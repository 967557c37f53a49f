/*
 * Holds an image taken from a supplier and sets up its animation. On the overridden reload entry
 * point it either uploads the image again or, if the image's native pointer is 0, fetches a fresh
 * image from the supplier and rebuilds it. Ticks are passed to doTick.
 */
package gg.fenredex.mod.client.cosmetics

import com.mojang.blaze3d.platform.NativeImage
import com.mojang.blaze3d.systems.RenderSystem

import gg.fenredex.mod.mixin.client.features.Mixin_GetImagePointer

import java.util.function.Supplier

import net.minecraft.client.renderer.texture.Tickable
import net.minecraft.server.packs.resources.ResourceManager

/**
 * Animatable texture whose image comes from a supplier; the image is fetched
 * again on reload once its native memory has been released.
 */
class VersionedImageBackedAnimatableTexture(
    val imageSupplier: Supplier<NativeImage>,
    aspectRatio: Int
) : AnimatableTexture(aspectRatio), Tickable {

    init {
        image = imageSupplier.get()

        if (image != null) {
            setupAnimatedTexture()
        }
    }

    override fun m_6704_(resourceManager: ResourceManager) {
        if (image == null) {
            return
        }

        // A 0 pointer, read through the mixin, means the image's memory was released. The rebuild
        // then runs at once or is queued through RenderSystem, depending on m_69586_.
        if ((image as Mixin_GetImagePointer).pointer == 0L) {
            if (RenderSystem.m_69586_()) {
                reload()
            } else {
                RenderSystem.m_69879_(this::reload)
            }
        } else {
            upload()
        }
    }

    override fun m_7673_() {
        doTick()
    }

    private fun reload() {
        image = imageSupplier.get()
        setupAnimatedTexture()
        upload()
    }
}
