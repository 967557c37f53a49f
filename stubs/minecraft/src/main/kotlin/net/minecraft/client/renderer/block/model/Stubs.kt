// Stand-in for Minecraft 1.17.1's net.minecraft.client.renderer.block.model (only the members this mod calls).
package net.minecraft.client.renderer.block.model

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Quaternion
import com.mojang.math.Vector3f
import java.util.function.Function
import net.minecraft.client.renderer.texture.TextureAtlas
import net.minecraft.client.renderer.texture.TextureAtlasSprite
import net.minecraft.client.resources.model.BakedModel
import net.minecraft.client.resources.model.Material
import net.minecraft.client.resources.model.SimpleBakedModel
import net.minecraft.core.Direction
import net.minecraft.resources.ResourceLocation

/**
 * Holds only the sprite; Minecraft's BakedQuad also carries vertex data, tint index, face
 * direction and shading.
 */
class BakedQuad(val sprite: TextureAtlasSprite)

/** A model JSON's cubes and texture names. */
open class BlockModel(val elements: List<BlockElement>, val textures: Map<String, String>) {
    /** A texture name, `#key` followed through [textures]. */
    fun getMaterial(name: String): Material =
        if (name.startsWith("#")) getMaterial(textures[name.substring(1)] ?: "missingno")
        else Material(TextureAtlas.f_118259_, ResourceLocation(name))

    /** One quad per face over its texture's sprite; a face with a cullface is listed under that side. */
    fun bake(spriteGetter: Function<Material, TextureAtlasSprite>): BakedModel {
        val unculled = ArrayList<BakedQuad>()
        val culled = HashMap<Direction, MutableList<BakedQuad>>()
        for (element in elements) for (face in element.faces.values) {
            val quad = BakedQuad(spriteGetter.apply(getMaterial(face.texture)))
            (face.cullForDirection?.let { culled.getOrPut(it) { ArrayList() } } ?: unculled) += quad
        }
        // Always passes NO_TRANSFORMS, whereas Minecraft bakes in the model's display transforms.
        return SimpleBakedModel(unculled, culled, true, ItemTransforms.NO_TRANSFORMS)
    }

    companion object {
        /**
         * Reads only each element's faces with their cullface and texture, plus the textures map;
         * parent, from/to, uv, rotation and display are ignored, unlike Minecraft's deserializer.
         */
        @JvmStatic fun fromString(json: String): BlockModel {
            val root = JsonParser.parseString(json).asJsonObject
            fun direction(e: JsonElement) = Direction.valueOf(e.asString.uppercase())
            val elements = root.getAsJsonArray("elements")?.map { e ->
                BlockElement(e.asJsonObject.getAsJsonObject("faces").entrySet().associate { (side, f) ->
                    val face = f.asJsonObject
                    Direction.valueOf(side.uppercase()) to BlockElementFace(face["cullface"]?.let(::direction), face["texture"].asString)
                })
            }
            val textures = root.getAsJsonObject("textures")?.entrySet()?.associate { (k, v) -> k to v.asString }
            return BlockModel(elements ?: emptyList(), textures ?: emptyMap())
        }
    }
}

class BlockElement(val faces: Map<Direction, BlockElementFace>)

class BlockElementFace(val cullForDirection: Direction?, val texture: String)

class ItemTransform(@JvmField val rotation: Vector3f, @JvmField val translation: Vector3f, @JvmField val scale: Vector3f) {
    val f_111757_ get() = scale

    /** Translates, turns (degrees, X then Y then Z) and scales the pose; mirrored for the left hand. */
    fun m_111763_(leftHand: Boolean, stack: PoseStack) {
        if (this === NO_TRANSFORM) return
        val s = if (leftHand) -1f else 1f
        stack.translate(s * translation.x().toDouble(), translation.y().toDouble(), translation.z().toDouble())
        stack.mulPose(Quaternion(Vector3f.XP, rotation.x(), true))
        stack.mulPose(Quaternion(Vector3f.YP, s * rotation.y(), true))
        stack.mulPose(Quaternion(Vector3f.ZP, s * rotation.z(), true))
        stack.scale(scale.x(), scale.y(), scale.z())
    }

    companion object {
        @JvmField val NO_TRANSFORM = ItemTransform(Vector3f(0f, 0f, 0f), Vector3f(0f, 0f, 0f), Vector3f(1f, 1f, 1f))
    }
}

class ItemTransforms(private val transforms: Map<TransformType, ItemTransform> = emptyMap()) {
    /** The ground transform. */
    @JvmField val f_111793_ = m_111808_(TransformType.GROUND)

    fun m_111808_(type: TransformType) = transforms[type] ?: ItemTransform.NO_TRANSFORM

    enum class TransformType { NONE, THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND, HEAD, GUI, GROUND, FIXED }

    companion object {
        @JvmField val NO_TRANSFORMS = ItemTransforms()
    }
}
