/*
 * Checks sign-in when the mod starts: exactly one AuthEvent, after which the app link and the
 * backend stream come up. Refused authentications leave the JWT and the event count unchanged, and
 * the stream reopens after the backend drops it. The PER_CLASS lifecycle lets the member
 * @BeforeAll register the counting listener before TestGame.start, so the AuthEvent from start is
 * counted.
 */
package gg.fenredex.mod.client.auth

import gg.fenredex.mod.TestGame
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.events.AuthEvent
import gg.fenredex.mod.client.sse.ServerSessionManager
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import org.junit.jupiter.api.assertThrows
import standin.StandIns

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class SignInTest {
    /**
     * Volatile so the listener's increments are visible to the test thread.
     */
    @Volatile private var authEvents = 0
    private val streamOpen get() = ServerSessionManager.connectionState.get()

    @BeforeAll
    fun start() {
        Mantle.eventBus.on<AuthEvent> { authEvents++ }
        TestGame.start()
    }

    @Test
    fun `signs in at start and the AuthEvent starts the app link and the backend stream`() {
        TestGame.until("app linked and stream open") { LocalConnectionManager.isConnected && streamOpen }
        assertEquals(1, authEvents)
    }

    @Test
    fun `a refused join or a join the backend has no record of gives no JWT and no AuthEvent`() {
        TestGame.until("signed in") { AuthenticationManager.isAuthenticated }
        val jwt = AuthenticationManager.jwt
        // Both failures must surface as IllegalStateException.
        assertThrows<IllegalStateException> { runBlocking { AuthenticationManager.authenticate(token = "wrong") } }
        // Steve's join is recorded, but the backend's verify looks for Alex's
        assertThrows<IllegalStateException> { runBlocking { AuthenticationManager.authenticate(username = "Alex") } }
        assertEquals(jwt, AuthenticationManager.jwt)
        assertEquals(1, authEvents)
    }

    @Test
    fun `backend session state follows the stream and it reopens after a drop`() {
        TestGame.until("stream open") { streamOpen && StandIns.backend.streamCount == 1 }
        StandIns.backend.dropStreams()
        TestGame.until("stream lost") { !streamOpen }
        // streamCount back at 1 shows that the dropped stream was replaced, not added to.
        TestGame.until("stream reopened") { streamOpen && StandIns.backend.streamCount == 1 }
    }
}
