package gg.fenredex.mod.utils

import gg.fenredex.mod.lib.okhttp3.Call
import gg.fenredex.mod.lib.okhttp3.Callback
import gg.fenredex.mod.lib.okhttp3.OkHttpClient
import gg.fenredex.mod.lib.okhttp3.Request
import gg.fenredex.mod.lib.okhttp3.Response
import gg.fenredex.mod.ssl.SslLoader
import java.io.IOException
import javax.net.ssl.SSLContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The one client of the mod; once [SslLoader.finish] ran it trusts the bundled certificates too.
 */
val http: OkHttpClient by lazy {
    // Built on first use. If that comes before SslLoader.finish, the client keeps the JVM's trust
    // for good.
    OkHttpClient.Builder().apply {
        SslLoader.trustManager?.let { sslSocketFactory(SSLContext.getDefault().socketFactory, it) }
    }.build()
}

enum class AuthScope(val header: String) {
    MOD("Authorization"),
}

fun Request.Builder.withAuth(scope: AuthScope, jwt: String): Request.Builder = header(scope.header, "Bearer $jwt")

/**
 * Suspends until the response arrives; a failed call throws, and cancelling the coroutine cancels the call.
 */
suspend fun Call.executeAsync(): Response = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    // The cancel hook is registered before enqueue, so cancelling at any point reaches OkHttp.
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) = continuation.resumeWithException(e)

        // Error HTTP codes resume normally too; the caller must check the code and close the
        // response.
        override fun onResponse(call: Call, response: Response) = continuation.resume(response)
    })
}
