// Stand-in for Minecraft 1.17.1's net.minecraft.resources (only the members this mod calls).
package net.minecraft.resources

/** `namespace:path`; an id without a namespace is in `minecraft`. */
data class ResourceLocation(val namespace: String, val path: String) {
    /**
     * Accepts any characters; Minecraft rejects invalid ones with a ResourceLocationException.
     */
    constructor(id: String) : this(id.substringBefore(':', "").ifEmpty { "minecraft" }, id.substringAfter(':'))

    override fun toString() = "$namespace:$path"
}
