// Stand-in for the Minecraft session server (https://sessionserver.mojang.com: join and profile).
package standin

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.KeyStore
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class SessionServer {
    private val profiles = ConcurrentHashMap<String, Pair<String, String>>() // id -> name, token
    private val joins = ConcurrentHashMap.newKeySet<Pair<String, String>>()
    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0)

    init {
        // A fresh certificate for the name; the JVM's trust store properties point at a store trusting it.
        val dir = Files.createTempDirectory("standin-tls").toFile()
        val keys = File(dir, "keys.p12")
        val trust = File(dir, "trust.p12")
        val pass = "standin".toCharArray()
        val run = ProcessBuilder(
            File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-keyalg", "RSA", "-alias", "s",
            "-dname", "CN=sessionserver.mojang.com", "-ext", "san=dns:sessionserver.mojang.com", "-validity", "2",
            "-storetype", "PKCS12", "-keystore", keys.path, "-storepass", String(pass),
        ).redirectErrorStream(true).start()
        val out = run.inputStream.readAllBytes()
        check(run.waitFor() == 0) { "keytool failed: " + String(out) }
        val store = KeyStore.getInstance("PKCS12").apply { keys.inputStream().use { load(it, pass) } }
        KeyStore.getInstance("PKCS12").apply {
            load(null)
            setCertificateEntry("sessionserver", store.getCertificate("s"))
            trust.outputStream().use { store(it, pass) }
        }
        System.setProperty("javax.net.ssl.trustStore", trust.path)
        System.setProperty("javax.net.ssl.trustStorePassword", String(pass))
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, pass) }
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) })
        server.createContext("/session/minecraft/") { handle(it) }
        server.start()
    }

    fun addProfile(uuid: UUID, name: String, accessToken: String) {
        profiles[uuid.toString().replace("-", "")] = name to accessToken
    }

    /**
     * Here this is checked in-process. Mojang's service answers it as a GET to hasJoined with the
     * name and server id, a route this server does not serve.
     */
    fun hasJoined(name: String, serverId: String) = name to serverId in joins

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        if (path.endsWith("/join")) {
            val body = JsonParser.parseString(String(ex.requestBody.readAllBytes())).asJsonObject
            val (name, token) = profiles[body["selectedProfile"].asString] ?: return ex.reply(403)
            if (token != body["accessToken"].asString) return ex.reply(403)
            joins += name to body["serverId"].asString
            return ex.reply(204)
        }
        val id = path.substringAfterLast('/')
        val name = profiles[id]?.first ?: return ex.reply(404)
        val textures = Base64.getEncoder().encodeToString("""{"profileId":"$id","profileName":"$name","textures":{}}""".toByteArray())
        // This always returns a fixed signature that no key made, plus an empty textures map.
        // Mojang's service adds a signature only when asked with unsigned=false, signs with its
        // own key, and includes a timestamp in the textures value.
        ex.reply(200, """{"id":"$id","name":"$name","properties":[{"name":"textures","value":"$textures","signature":"c3RhbmQtaW4="}]}""".toByteArray())
    }
}

/** Sends [code] and [body] (none when null or empty), then ends the exchange. */
internal fun HttpExchange.reply(code: Int, body: ByteArray? = null, type: String = "application/json") {
    if (body == null || body.isEmpty()) sendResponseHeaders(code, -1) else {
        responseHeaders["Content-Type"] = type
        sendResponseHeaders(code, body.size.toLong())
        responseBody.write(body)
    }
    close()
}
