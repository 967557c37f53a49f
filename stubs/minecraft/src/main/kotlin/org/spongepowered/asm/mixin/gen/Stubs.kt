// Stand-in for Mixin's org.spongepowered.asm.mixin.gen (only the members this mod calls; runtime-visible).
package org.spongepowered.asm.mixin.gen

annotation class Accessor(val value: String = "")

annotation class Invoker(val value: String = "")
