// Stand-in for Mixin's org.spongepowered.asm.mixin.injection (only the members this mod calls; runtime-visible).
package org.spongepowered.asm.mixin.injection

annotation class At(val value: String)

annotation class Inject(val method: Array<String> = [], val at: Array<At>, val cancellable: Boolean = false)

annotation class Constant(val intValue: Int = 0)

annotation class ModifyConstant(val method: Array<String> = [], val constant: Array<Constant> = [])
