/*
 * Authenticates the signed-in Minecraft account with the Mantle backend, then hands a client token
 * to a local connection. authenticate fetches a key from Mantle and proves account ownership
 * through the Mojang session-server join. It then posts the shared secret and skin texture
 * property to Mantle, which answers with a JWT. beginAuthentication runs this in the background
 * and stores the result, which posts an AuthEvent; beginClientSetup uses that JWT at once or waits
 * for the event, then exchanges it for a client token sent as an AuthPacket.
 */
package gg.fenredex.mod.client.auth

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.connection.LocalConnection
import gg.fenredex.mod.client.connection.impl.AuthPacket
import gg.fenredex.mod.client.events.AuthEvent
import gg.fenredex.mod.client.notifications.Notification
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.client.utils.gson
import gg.fenredex.mod.lib.okhttp3.HttpUrl.Companion.toHttpUrl
import gg.fenredex.mod.lib.okhttp3.MediaType.Companion.toMediaType
import gg.fenredex.mod.lib.okhttp3.Request
import gg.fenredex.mod.lib.okhttp3.RequestBody.Companion.toRequestBody
import gg.fenredex.mod.utils.AuthScope
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.executeAsync
import gg.fenredex.mod.utils.http
import gg.fenredex.mod.utils.uuidWithDashes
import gg.fenredex.mod.utils.withAuth
import java.math.BigInteger
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import net.minecraft.client.Minecraft
import net.minecraft.client.User

object AuthenticationManager {
    /**
     * Every background job here is launched on this one IO-dispatcher scope.
     */
    private val authenticationScope = CoroutineScope(Dispatchers.IO)

    /**
     * Kept across authenticate calls, so the texture profile is fetched from Mojang at most once
     * per successful fetch.
     */
    private var cachedTextureProperty: TextureProperty? = null

    /**
     * Set only by beginAuthentication; reading it before that finishes throws, which
     * beginClientSetupHandle relies on not happening.
     */
    lateinit var authResponse: AuthenticationResponse

    private var jwtValue: String? = null
    /**
     * Throws IllegalStateException while unset instead of returning null, so callers should check
     * isAuthenticated first.
     */
    val jwt: String? get() = checkNotNull(jwtValue) { "JWT is not initialized! Something is very wrong." }
    internal fun setJwt(value: String) {
        jwtValue = value
        // Posting after the assignment matters, because listeners in beginClientSetup read
        // jwtValue as soon as they receive the event.
        Mantle.eventBus.post(AuthEvent())
    }

    val isAuthenticated: Boolean get() = jwtValue != null

    private val currentSession: User get() = Minecraft.m_91087_().m_91094_()
    val sessionUuid: String get() = currentSession.m_92545_()

    /**
     * The async/launch pair returns immediately; if authenticate throws, await rethrows inside the
     * launch, so the JWT stays unset and no AuthEvent is posted.
     */
    fun beginAuthentication() {
        val response = authenticationScope.async { authenticate() }
        authenticationScope.launch {
            authResponse = response.await()
            setJwt(authResponse.token)
        }
    }

    fun beginClientSetup(connection: LocalConnection) {
        jwtValue?.let { beginClientSetupHandle(connection, it) } ?: run {
            // Replaced by the unsubscribe function, so the listener removes itself once setup finished
            var unsubscribe: () -> Unit = {}
            // The lambda reads the unsubscribe variable when it runs, not when it is created, so
            // it sees the function returned by on.
            unsubscribe = Mantle.eventBus.on<AuthEvent> {
                beginClientSetupHandle(connection, jwtValue!!, unsubscribe)
            }
        }
    }

    /**
     * The defaults come from the current client session, so callers normally pass no arguments.
     */
    suspend fun authenticate(
        token: String = currentSession.m_92547_(),
        uuid: UUID = uuidWithDashes(sessionUuid),
        username: String = currentSession.m_92546_(),
    ): AuthenticationResponse {
        val publicKey = fetchPublicKey()
        // A fresh 16-byte random secret is created on each call and is sent to Mantle once the
        // join succeeds.
        val secret = ByteArray(16).also { SecureRandom().nextBytes(it) }
        // The hash must be computed from the same key and secret that are later sent, or the join
        // cannot be matched to this login.
        val hash = hashServer(publicKey, secret)

        val request = Request.Builder()
            .url("https://sessionserver.mojang.com/session/minecraft/join")
            .post("application/json".toMediaType().let { mediaType ->
                gson.toJson(buildJsonObject {
                    put("accessToken", token)
                    put("selectedProfile", uuid.toString().replace("-", ""))
                    // BigInteger treats the digest as signed, so a hash whose first byte has its
                    // high bit set yields hex with a leading minus, as the Minecraft server-id
                    // format expects.
                    put("serverId", BigInteger(hash).toString(16))
                }).toRequestBody(mediaType)
            })

        val joinResponse = http.newCall(request.build()).executeAsync()

        // Mojang answers a successful join with 204 No Content; any other code aborts before
        // anything is sent to Mantle.
        if (joinResponse.code != 204) throw IllegalStateException("Didn't join server correctly. Status code: ${joinResponse.code}")

        val textureProperty = cachedTextureProperty ?: fetchTextureProperty().also { cachedTextureProperty = it }

        val authenticateRequest = Request.Builder()
            .url(MantleConstants.baseUrl + "/auth/java/verify")
            .post("application/json".toMediaType().let { mediaType ->
                gson.toJson(buildJsonObject {
                    put("username", username)
                    put("secret", secret)
                    put("texture", textureProperty)
                }).toRequestBody(mediaType)
            })

        // A missing body or a JSON null both end in the IllegalStateException below.
        return http.newCall(authenticateRequest.build())
            .executeAsync().body?.bytes()?.decodeToString()?.let {
                gson.fromJson(
                    it,
                    AuthenticationResponse::class.java
                )
            }
            ?: throw IllegalStateException("Could not authenticate with Mantle!")
    }

    /**
     * The JWT is sent with the MOD auth scope; a missing body or a null token field throws.
     */
    suspend fun fetchClientToken(jwt: String): String {
        val clientTokenRequest = Request.Builder()
            .url(MantleConstants.baseUrl + "/auth/java/exchange")
            .get()
            .withAuth(AuthScope.MOD, jwt)

        return http.newCall(clientTokenRequest.build())
            .executeAsync().body?.bytes()?.decodeToString()?.let {
                gson.fromJson(
                    it,
                    ClientTokenResponse::class.java
                )
            }?.token
            ?: throw IllegalStateException("Could not fetch client token!")
    }

    private fun hashServer(serverKey: ByteArray, secret: ByteArray): ByteArray {
        val digest = MessageDigest.getInstance("SHA-1")
        // Feeding an empty server id first keeps the Minecraft join order: server id, shared
        // secret, then public key.
        digest.update(ByteArray(0))
        digest.update(secret)
        digest.update(serverKey)
        return digest.digest()
    }

    /**
     * The raw response bytes are used as the key unchanged.
     */
    private suspend fun fetchPublicKey(): ByteArray {
        val request = Request.Builder()
            .url(MantleConstants.baseUrl + "/auth/java/key")
            .get()
            .build()

        return http.newCall(request).executeAsync().body?.bytes()
            ?: throw IllegalStateException("Could not fetch public key for Minecraft authentication!")
    }

    /**
     * unsigned=false makes the session server include the property signatures.
     */
    private suspend fun fetchTextureProperty(): TextureProperty {
        val request = Request.Builder()
            .url(
                "https://sessionserver.mojang.com/session/minecraft/profile/${sessionUuid}"
                    .toHttpUrl()
                    .newBuilder()
                    .addQueryParameter("unsigned", "false")
                    .build()
            )

        val response = http.newCall(request.build()).executeAsync()

        // fromJson returns null for a null body string, which turns into the exception here.
        val profile = gson.fromJson(response.body?.bytes()?.decodeToString(), SessionServerProfile::class.java)
            ?: throw IllegalStateException("Could not fetch texture property!")

        // Only the first property named "textures" is used.
        return profile.properties.firstOrNull { it.name == "textures" }
            ?: throw IllegalStateException("Could not find texture property!")
    }

    private fun beginClientSetupHandle(
        connection: LocalConnection,
        jwt: String,
        handler: () -> Unit = {}
    ) {
        // The token exchange and the send run in order inside one job, so the packet only goes out
        // after the exchange succeeds.
        authenticationScope.launch {
            val token = fetchClientToken(jwt)
            connection.send(AuthPacket(token))
        }.invokeOnCompletion {
            // Cancellation is treated like success and shows no error notice.
            if (it != null && it !is CancellationException) {
                NotificationManager.push(
                    Notification(
                        "Mantle authentication failed",
                        "Is the Mantle desktop app running in the background?"
                    )
                )
                it.printStackTrace()
            } else {
                // Comparing with false means a null onboarding flag shows no prompt.
                if (authResponse.user.onboardingComplete == false) {
                    NotificationManager.push(
                        Notification(
                            "Mantle is activated",
                            "Go back to the Mantle desktop app to finish setup."
                        )
                    )
                }
            }

            // Runs on failure too, so a waiting AuthEvent listener always removes itself after one
            // attempt.
            handler()
        }
    }
}
