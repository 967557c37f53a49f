package gg.fenredex.mod

import java.util.UUID
import org.junit.jupiter.api.Assertions.assertTrue
import standin.Host
import standin.StandIns

/**
 * Loads the mod on the stand-in host the way the game does; each test class runs in a JVM of its own.
 */
object TestGame {
    /**
     * A fixed UUID, so tests can key backend users by it and match it in the debug report.
     */
    val uuid: UUID = UUID.fromString("4566e69f-c907-48ee-8d71-d7ba5aa00d20")

    /** Starts the stand-in servers for the player (unless [servers] is false), then loads the mod. */
    fun start(servers: Boolean = true) {
        // Skipped when the test class has already started the servers itself before loading.
        if (servers) StandIns.start("Steve", uuid, "steve-access-token")
        Host.load()
    }

    /** Plays the game loop until [condition] holds, failing after ten seconds. */
    fun until(what: String, condition: () -> Boolean) = assertTrue(Host.runUntil(10_000, condition), what)
}
