package gg.fenredex.mod.client.utils

/**
 * Hands out the wait before the next reconnect: it doubles with each attempt up to [maxDelay] and starts
 * over after [reset].
 */
class ReconnectHandler(
    private val initialDelay: Long = 1000,
    private val maxDelay: Long = 30_000,
) {
    private var attempts = 0

    fun reset() {
        attempts = 0
    }

    /**
     * The shift is capped at 16 so the Long cannot overflow. With the defaults the delays are
     * 1000, 2000, 4000, 8000, 16000, then 30000 from then on.
     */
    fun nextDelay(): Long = (initialDelay shl attempts.coerceAtMost(16)).coerceAtMost(maxDelay).also { attempts++ }
}
