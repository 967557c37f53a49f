// Stand-in for UniversalCraft's gg.essential.universal.utils (the texture UGraphics.getTexture makes).
package gg.essential.universal.utils

import net.minecraft.client.renderer.texture.AbstractTexture
import net.minecraft.server.packs.resources.ResourceManager
import java.awt.image.BufferedImage

/** A texture holding [image]. */
class ReleasedDynamicTexture(val image: BufferedImage) : AbstractTexture() {
    /**
     * This stub uploads nothing; UniversalCraft's texture uploads the image.
     */
    override fun m_6704_(resourceManager: ResourceManager) {}
}
