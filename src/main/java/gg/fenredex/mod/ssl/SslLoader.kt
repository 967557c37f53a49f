package gg.fenredex.mod.ssl

import org.apache.logging.log4j.LogManager
import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Adds the bundled certificates to the CAs the JVM trusts, for JVMs whose store lacks them.
 */
object SslLoader {
    private val logger = LogManager.getLogger()
    private val certificates = mutableListOf<Certificate>()

    /**
     * Trusts the JVM's CAs and the loaded certificates; null until [finish] ran.
     */
    var trustManager: X509TrustManager? = null
        private set

    /**
     * Queues the DER certificate at this classpath path; an absent one is logged and skipped.
     */
    fun load(path: String) {
        val stream = SslLoader::class.java.getResourceAsStream(path)
            ?: return logger.warn("Certificate $path not found, skipping it")
        // The stream is closed even if parsing throws. A malformed file throws here instead of
        // being skipped.
        certificates += stream.use { CertificateFactory.getInstance("X.509").generateCertificate(it) }
    }

    /**
     * Makes the JVM's default SSL context trust the JVM's CAs plus the loaded certificates.
     */
    fun finish() {
        // load(null, null) creates an empty store; a KeyStore must be loaded before entries can be
        // set. The index keeps each alias unique.
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null) }
        (trustManagerFor(null).acceptedIssuers.toList() + certificates)
            .forEachIndexed { i, certificate -> keyStore.setCertificateEntry("ca$i", certificate) }
        val manager = trustManagerFor(keyStore)
        // Replaces the process-wide default, so every later SSLContext.getDefault user trusts the
        // merged set.
        SSLContext.setDefault(SSLContext.getInstance("TLS").apply { init(null, arrayOf(manager), null) })
        // Set last, so a non-null trustManager means the default context is already in place.
        trustManager = manager
    }

    // A null store means the JVM's own (javax.net.ssl.trustStore or cacerts).
    private fun trustManagerFor(keyStore: KeyStore?) =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
            .trustManagers.filterIsInstance<X509TrustManager>().first()
}
