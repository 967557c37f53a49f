/*
 * Starts the game once for all tests, with a one-CA trust store and a local backend address. It
 * then checks that the mod loads and that the shared http client trusts both the bundled ISRG root
 * and the JVM's CAs but refuses an unknown certificate. It also checks that system properties
 * drive MantleConstants.
 */
package gg.fenredex.mod

import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.lib.okhttp3.Request
import gg.fenredex.mod.ssl.SslLoader
import gg.fenredex.mod.utils.http
import java.io.File
import java.nio.file.Files
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.*
import org.junit.jupiter.api.*
import org.junit.jupiter.api.Assertions.*
import standin.SessionServer

class StartTest {
    companion object {
        private val isrgRoot = CertificateFactory.getInstance("X.509")
            .generateCertificate(StartTest::class.java.getResourceAsStream("/assets/mantle/ssl/isrgrootx1.der"))
        /**
         * Any CA the JVM trusts other than the ISRG root; first throws if there is none.
         */
        private val jvmCa = TrustManagerFactory.getInstance("PKIX").apply { init(null as KeyStore?) }.trustManagers
            .filterIsInstance<X509TrustManager>().first().acceptedIssuers.first { it != isrgRoot }

        @JvmStatic
        @BeforeAll
        fun start() {
            // The JVM's own store holds one other CA, so the ISRG root can only come from the bundle.
            val store = File.createTempFile("cas", ".p12")
            KeyStore.getInstance("PKCS12").apply {
                load(null)
                setCertificateEntry("ca", jvmCa)
                store.outputStream().use { store(it, "changeit".toCharArray()) }
            }
            // Set before TestGame.start, so the trust manager that SslLoader.finish builds from
            // the JVM store reads this one-CA file.
            System.setProperty("javax.net.ssl.trustStore", store.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
            // A loopback address, so no backend call leaves the machine.
            System.setProperty("mantle.baseurl", "http://127.0.0.1:9/")
            TestGame.start(servers = false)
        }
    }

    @Test
    fun `mod loads with its mixin config and initialize runs to its end without servers`() {
        // A positive width shows the font provider was set up during initialize.
        assertTrue(Mantle.bahnschriftFontProvider.getWidth("Mantle") > 0)
    }

    @Test
    fun `http trusts the bundled and the JVM's CAs but refuses an unknown certificate`() {
        // The ISRG root can only come from the bundle and jvmCa only from the temporary store, so
        // both must be accepted.
        assertTrue(SslLoader.trustManager!!.acceptedIssuers.toList().containsAll(listOf(isrgRoot, jvmCa)))
        SessionServer() // its certificate is in neither set
        val request = Request.Builder().url("https://sessionserver.mojang.com/session/minecraft/profile/x").build()
        assertThrows<SSLHandshakeException> { http.newCall(request).execute() }
    }

    @Test
    fun `mantle properties are honoured and the mod directory is made under the working directory`() {
        assertEquals("http://127.0.0.1:9", MantleConstants.baseUrl)
        // Each flag is read again on every get, so setting the property flips it at once.
        for ((name, flag) in listOf("debug" to MantleConstants::debugMode, "dev" to MantleConstants::devMode, "tester" to MantleConstants::testerMode)) {
            System.setProperty("mantle.$name", "true")
            assertTrue(flag.get(), name)
            System.setProperty("mantle.$name", "false")
            assertFalse(flag.get(), name)
        }
        val work = Files.createTempDirectory("work").toFile()
        // The mod directory follows user.dir when it is accessed; takeIf turns a directory that
        // was not made into null, so the assertion fails.
        System.setProperty("user.dir", work.path)
        assertEquals(File(work, "mantlegg"), MantleConstants.modDirectory.takeIf { it.isDirectory })
    }
}
