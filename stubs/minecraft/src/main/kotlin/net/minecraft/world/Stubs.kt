// Stand-in for Minecraft 1.17.1's net.minecraft.world (only the members this mod calls).
package net.minecraft.world

enum class InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    fun consumesAction() = this == SUCCESS || this == CONSUME
}
