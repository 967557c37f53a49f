// Stand-in for Elementa's gg.essential.elementa.components (only the members this mod calls).
package gg.essential.elementa.components

import gg.essential.elementa.ElementaVersion
import gg.essential.elementa.UIComponent
import gg.essential.elementa.constraints.ColorConstraint
import gg.essential.elementa.dsl.toConstraint
import gg.essential.universal.UGraphics
import gg.essential.universal.UMatrixStack
import gg.essential.universal.UResolution
import gg.essential.universal.utils.ReleasedDynamicTexture
import java.awt.Color
import java.util.concurrent.ConcurrentLinkedQueue
import javax.imageio.ImageIO

/** The root: covers the scaled screen and runs the queued render operations before each draw. */
class Window(val version: ElementaVersion) : UIComponent() {
    init {
        parent = this
    }

    override fun getLeft() = 0f
    override fun getTop() = 0f
    override fun getWidth() = UResolution.scaledWidth.toFloat()
    override fun getHeight() = UResolution.scaledHeight.toFloat()

    override fun draw(stack: UMatrixStack) {
        var operation = renderOperations.poll()
        while (operation != null) {
            operation()
            operation = renderOperations.poll()
        }
        super.draw(stack)
    }

    companion object {
        private val renderOperations = ConcurrentLinkedQueue<() -> Unit>()

        /** Runs [operation] at the start of the next draw of any window. */
        fun enqueueRenderOperation(operation: () -> Unit) {
            renderOperations.add(operation)
        }
    }
}

open class UIContainer : UIComponent() {
    override fun draw(stack: UMatrixStack) {
        beforeDrawCompat(stack)
        super.draw(stack)
    }
}

/** Draws the component's box as one quad in its colour, textured when [texture] is given. */
private fun UIComponent.drawQuad(stack: UMatrixStack, texture: ReleasedDynamicTexture?) {
    val c = getColor()
    val buffer = UGraphics.getFromTessellator()
    if (texture != null) UGraphics.bindTexture(0, texture.id)
    buffer.beginWithDefaultShader(
        UGraphics.DrawMode.QUADS,
        if (texture != null) UGraphics.CommonVertexFormats.POSITION_TEXTURE_COLOR else UGraphics.CommonVertexFormats.POSITION_COLOR,
    )
    for ((u, v) in listOf(0 to 1, 1 to 1, 1 to 0, 0 to 0)) {
        buffer.pos(stack, (if (u == 0) getLeft() else getRight()).toDouble(), (if (v == 0) getTop() else getBottom()).toDouble(), 0.0)
        if (texture != null) buffer.tex(u.toDouble(), v.toDouble())
        buffer.color(c.red, c.green, c.blue, c.alpha).endVertex()
    }
    buffer.drawDirect()
}

open class UIBlock(colorConstraint: ColorConstraint = Color.WHITE.toConstraint()) : UIComponent() {
    init {
        setColor(colorConstraint)
    }

    constructor(color: Color) : this(color.toConstraint())

    override fun draw(stack: UMatrixStack) {
        beforeDrawCompat(stack)
        drawQuad(stack, null)
        super.draw(stack)
    }
}

/** Draws [image] (blank when null) over the component's box. */
open class UIImage(val image: java.awt.image.BufferedImage?) : UIComponent() {
    private val texture by lazy { image?.let { UGraphics.getTexture(it) } }

    override fun draw(stack: UMatrixStack) {
        beforeDrawCompat(stack)
        if (image != null) drawQuad(stack, texture)
        super.draw(stack)
    }

    /**
     * This stub reads the image at once; Elementa's loads it in the background.
     */
    companion object {
        /** Loads a PNG from the classpath; missing art gives a blank image. */
        fun ofResource(path: String) = UIImage(UIImage::class.java.getResourceAsStream(path)?.use { ImageIO.read(it) })
    }
}
