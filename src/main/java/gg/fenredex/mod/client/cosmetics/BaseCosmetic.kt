package gg.fenredex.mod.client.cosmetics

/**
 * A cosmetic as the backend describes it; the JSON field `type` picks the subclass (see `gson`).
 */
sealed class BaseCosmetic {
    abstract fun getId(): String
    abstract val name: String
    abstract val textureUrl: String
}

/**
 * Fields are named as in the backend JSON: id, name and textureUrl.
 */
class CapeEntity(
    private val id: String,
    override val name: String,
    override val textureUrl: String,
) : BaseCosmetic() {
    override fun getId() = id
}

/**
 * Besides the texture, a model cosmetic carries its model's URL, the body part it follows and its
 * own offset.
 */
class ModelEntity(
    private val id: String,
    override val name: String,
    override val textureUrl: String,
    val modelUrl: String,
    val attachment: ModelAttachment,
    val offset: CosmeticOffset,
) : BaseCosmetic() {
    override fun getId() = id
}

data class CosmeticOffset(val x: Float, val y: Float, val z: Float)

/**
 * The player model part a model cosmetic follows; [offset] moves the model's centre onto that part.
 */
enum class ModelAttachment(val offset: CosmeticOffset) {
    /**
     * Only y varies: the head sits highest at 0.75, the arms at 0.25, body and legs at 0.125.
     */
    HEAD(CosmeticOffset(0f, 0.75f, 0f)),
    BODY(CosmeticOffset(0f, 0.125f, 0f)),
    LEFT_ARM(CosmeticOffset(0f, 0.25f, 0f)),
    RIGHT_ARM(CosmeticOffset(0f, 0.25f, 0f)),
    LEFT_LEG(CosmeticOffset(0f, 0.125f, 0f)),
    RIGHT_LEG(CosmeticOffset(0f, 0.125f, 0f)),
}
