// Stand-in for UniversalCraft's gg.essential.universal (only the members this mod calls; no renderer).
package gg.essential.universal

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Matrix4f
import com.mojang.math.Quaternion
import com.mojang.math.Vector3f
import gg.essential.universal.utils.ReleasedDynamicTexture
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.Screen
import net.minecraft.resources.ResourceLocation
import java.awt.Color
import java.awt.image.BufferedImage
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList

/** A stack of model matrices; vertices given to [UGraphics.pos] go through the top one. */
class UMatrixStack private constructor(private val stack: ArrayDeque<Matrix4f>) {
    constructor() : this(ArrayDeque(listOf(Matrix4f())))

    /** Works on [mc]'s top matrix itself. */
    constructor(mc: PoseStack) : this(ArrayDeque(listOf(mc.last().pose())))

    fun push() = stack.addLast(stack.last().copy())
    fun pop() {
        stack.removeLast()
    }

    fun translate(x: Float, y: Float, z: Float) = stack.last().multiply(Matrix4f.createTranslateMatrix(x, y, z))
    fun translate(x: Double, y: Double, z: Double) = translate(x.toFloat(), y.toFloat(), z.toFloat())
    fun scale(x: Float, y: Float, z: Float) = stack.last().multiply(Matrix4f.createScaleMatrix(x, y, z))

    /** [angle] in degrees about the axis (x, y, z). */
    fun rotate(angle: Float, x: Float, y: Float, z: Float) = multiply(Quaternion(Vector3f(x, y, z), angle, true))
    fun multiply(quaternion: Quaternion) = stack.last().multiply(Matrix4f(quaternion))

    internal fun transform(x: Double, y: Double, z: Double): FloatArray {
        val m = stack.last().m
        return FloatArray(3) { r -> (m[r * 4] * x + m[r * 4 + 1] * y + m[r * 4 + 2] * z + m[r * 4 + 3]).toFloat() }
    }

    /** A new PoseStack holding a copy of the top matrix. */
    fun toMC() = PoseStack().also { it.last().pose().multiply(stack.last()) }
}

/** A vertex builder; [drawDirect] appends the finished batch to [drawnBatches] instead of drawing it. */
class UGraphics private constructor() {
    enum class DrawMode { TRIANGLES, QUADS }
    enum class CommonVertexFormats { POSITION_COLOR, POSITION_TEXTURE_COLOR }
    data class Vertex(val x: Float, val y: Float, val u: Float, val v: Float, val color: Color)
    data class Batch(val mode: DrawMode, val format: CommonVertexFormats, val texture: Int, val vertices: List<Vertex>)

    private var mode = DrawMode.QUADS
    private var format = CommonVertexFormats.POSITION_COLOR
    private val vertices = mutableListOf<Vertex>()
    private var position = FloatArray(3)
    private var u = 0f
    private var v = 0f
    private var color: Color = Color.WHITE

    fun beginWithDefaultShader(mode: DrawMode, format: CommonVertexFormats) = apply {
        this.mode = mode
        this.format = format
        vertices.clear()
    }

    fun pos(stack: UMatrixStack, x: Double, y: Double, z: Double) = apply { position = stack.transform(x, y, z) }
    fun tex(u: Double, v: Double) = apply {
        this.u = u.toFloat()
        this.v = v.toFloat()
    }
    fun color(red: Float, green: Float, blue: Float, alpha: Float) = apply { color = Color(red, green, blue, alpha) }
    fun color(red: Int, green: Int, blue: Int, alpha: Int) = apply { color = Color(red, green, blue, alpha) }
    fun endVertex() = apply { vertices += Vertex(position[0], position[1], u, v, color) }

    fun drawDirect() {
        drawnBatches += Batch(mode, format, boundTexture, vertices.toList())
    }

    companion object {
        val drawnBatches = CopyOnWriteArrayList<Batch>()
        @Volatile
        var boundTexture = 0
            private set

        fun getFromTessellator() = UGraphics()
        /**
         * The texture unit is ignored here; UniversalCraft's binds to that unit.
         */
        fun bindTexture(unit: Int, glTextureId: Int) {
            boundTexture = glTextureId
        }
        fun bindTexture(unit: Int, location: ResourceLocation) =
            bindTexture(unit, UMinecraft.getMinecraft().textureManager.getTexture(location)?.id ?: 0)
        fun getTexture(image: BufferedImage) = ReleasedDynamicTexture(image)
    }
}

object UMinecraft {
    fun getMinecraft(): Minecraft = Minecraft.m_91087_()
}

object UScreen {
    val currentScreen: Screen? get() = UMinecraft.getMinecraft().f_91080_
}

/** The clipboard is kept in memory; browsed URIs are recorded in [browsed]. */
object UDesktop {
    @Volatile
    private var clipboard = ""
    val browsed = CopyOnWriteArrayList<URI>()

    fun setClipboardString(s: String) {
        clipboard = s
    }
    fun getClipboardString() = clipboard
    /**
     * This stub always reports success, since nothing is opened; UniversalCraft's reports whether
     * browsing worked.
     */
    fun browse(uri: URI) = browsed.add(uri)
}

/** GLFW key codes. */
object UKeyboard {
    const val KEY_M = 77
    const val KEY_R = 82
}

object UMouse {
    object Scaled {
        /**
         * Stays where a test puts it, 0 by default, unlike UniversalCraft, which reads the cursor.
         */
        var x = 0.0
        var y = 0.0
    }
}

/** A 854x480 window at GUI scale 2 by default; the host or a test sets other sizes. */
object UResolution {
    var scaledWidth = 427
    var scaledHeight = 240
}
