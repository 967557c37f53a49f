// Stand-in for Mixin's org.spongepowered.asm.mixin.injection.callback (only the members this mod calls).
package org.spongepowered.asm.mixin.injection.callback

open class CallbackInfo(val id: String, val isCancellable: Boolean) {
    fun cancel() {
        // Throws IllegalStateException and records no cancellation here, where Mixin throws its
        // CancellationException and marks the call cancelled.
        check(isCancellable) { "$id is not cancellable" }
    }
}

/** Setting the return value cancels the call, as in Mixin. */
class CallbackInfoReturnable<R> @JvmOverloads constructor(id: String, cancellable: Boolean, value: R? = null) : CallbackInfo(id, cancellable) {
    var returnValue: R? = value
        set(value) {
            cancel()
            field = value
        }
}
