// Stand-in for Minecraft 1.17.1's net.minecraft.network.chat (only the members this mod calls).
package net.minecraft.network.chat

interface Component {
    val string: String

    companion object {
        @JvmStatic fun nullToEmpty(text: String?): Component = TextComponent(text ?: "")
    }
}

class TextComponent(val text: String) : Component {
    override val string get() = text
    override fun toString() = text
}
