// Stand-in for Mixin's org.spongepowered.asm.mixin (only the members this mod calls; runtime-visible).
package org.spongepowered.asm.mixin

import kotlin.reflect.KClass

annotation class Mixin(vararg val value: KClass<*>)

annotation class Shadow

annotation class Unique
