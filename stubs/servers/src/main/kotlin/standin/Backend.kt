// Stand-in for the mod's backend (HTTP API at MantleConstants.baseUrl; routes as in BRIEF's protocol).
package standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.OutputStream
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class Backend(private val session: SessionServer) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val url = "http://localhost:${server.address.port}"
    private val key = random()
    private val jwts: MutableMap<String, String> = ConcurrentHashMap() // jwt -> username
    private val clientTokens = ConcurrentHashMap.newKeySet<String>()
    private val streams = CopyOnWriteArrayList<OutputStream>()

    @Volatile var onboardingComplete = false
    val users: MutableMap<UUID, String> = ConcurrentHashMap()
    /** Users whose next lookup fails with a server error. */
    val failingUsers: MutableSet<UUID> = ConcurrentHashMap.newKeySet()
    val files: MutableMap<String, ByteArray> = ConcurrentHashMap()
    val statistics = CopyOnWriteArrayList<JsonObject>()
    val streamCount get() = streams.size

    init {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { handle(it) }
        server.start()
    }

    fun isClientToken(token: String) = token in clientTokens

    fun sendEvent(name: String, data: String) {
        for (s in streams) runCatching {
            s.write("event: $name\ndata: $data\n\n".toByteArray())
            s.flush()
        }.onFailure { streams.remove(s) }
    }

    fun dropStreams() {
        for (s in streams) {
            streams.remove(s)
            runCatching { s.close() }
        }
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val body by lazy { JsonParser.parseString(String(ex.requestBody.readAllBytes())).asJsonObject }
        val authorized = ex.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ") in jwts
        when {
            path in setOf("/auth/java/exchange", "/session/events", "/statistics") && !authorized -> ex.reply(401)
            path == "/auth/java/key" -> ex.reply(200, key, "application/octet-stream")
            path == "/auth/java/exchange" -> ex.reply(200, tokenJson().also { clientTokens += it["token"].asString }.bytes())
            path == "/auth/java/verify" -> {
                val secret = body["secret"].asJsonArray.map { it.asByte }.toByteArray()
                val hash = MessageDigest.getInstance("SHA-1").apply { update(secret); update(key) }.digest()
                val username = body["username"].asString
                if (!session.hasJoined(username, BigInteger(hash).toString(16))) return ex.reply(401)
                val response = tokenJson().apply {
                    jwts[this["token"].asString] = username
                    add("user", JsonObject().apply { addProperty("onboardingComplete", onboardingComplete) })
                }
                ex.reply(200, response.bytes())
            }
            path == "/session/events" -> {
                ex.responseHeaders["Content-Type"] = "text/event-stream"
                ex.sendResponseHeaders(200, 0)
                streams += ex.responseBody
            }
            path == "/statistics" -> {
                statistics += body
                ex.reply(204)
            }
            path.startsWith("/users/individual/") -> UUID.fromString(path.substringAfterLast('/')).let {
                if (failingUsers.remove(it)) ex.reply(500, """{"error":"Internal Server Error"}""".toByteArray())
                else ex.found(users[it]?.toByteArray())
            }
            path.startsWith("/files/") -> ex.found(files[path.removePrefix("/files/")], "application/octet-stream")
            else -> ex.reply(404)
        }
    }

    private fun HttpExchange.found(body: ByteArray?, type: String = "application/json") = reply(if (body == null) 404 else 200, body, type)

    private fun tokenJson() = JsonObject().apply { addProperty("token", Base64.getUrlEncoder().encodeToString(random())) }

    private fun JsonObject.bytes() = toString().toByteArray()

    private fun random() = ByteArray(32).also { SecureRandom().nextBytes(it) }
}
