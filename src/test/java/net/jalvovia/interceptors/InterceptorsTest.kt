/*
 * Sends one request through an OkHttp client holding every interceptor to a local HTTP server. The
 * server records the request headers and answers with Cache-Control no-store. The test checks each
 * header, then checks that a request to another host is refused.
 */
package net.jalvovia.interceptors

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Locale

class InterceptorsTest {
    private var received: Headers? = null
    /**
     * The server starts when the test instance is built; port 0 picks a free port, which is then
     * used to form base.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            received = exchange.requestHeaders
            exchange.responseHeaders.add("Cache-Control", "no-store")
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}/"

    @After
    fun stop() = server.stop(0)

    @Test
    fun eachInterceptorSetsItsHeaderAndTheBaseUrlCheckRefusesOtherHosts() {
        val client = OkHttpClient.Builder()
            .addInterceptor(BaseUrlCheckInterceptor(base))
            .addInterceptor(AcceptHeaderInterceptor())
            .addInterceptor(AcceptLanguageInterceptor(listOf(Locale.US, Locale.ITALY)))
            .addInterceptor(UserAgentInterceptor("district/1 ü"))
            .addInterceptor(CacheControlInterceptor(60))
            .build()
        val response = client.newCall(Request.Builder().url(base + "videos").build()).execute()
        response.close()
        // The client sees the interceptor's header in place of the server's no-store.
        assertEquals("public, max-age=60", response.header("Cache-Control"))
        assertEquals("application/vnd.vimeo.*+json; version=3.4.4", received!!.getFirst("Accept"))
        // Locale.US and Locale.ITALY become their language codes, joined by a comma.
        assertEquals("en,it", received!!.getFirst("Accept-Language"))
        // Re-encoding the received value through ISO-8859-1 and decoding it as UTF-8 recovers the
        // ü, which shows that it was sent as UTF-8 bytes.
        assertEquals(listOf("district/1 ü"), received!!["User-Agent"]!!.map { String(it.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8) })

        // Same server and port under another host name: the base URL check rejects the request on
        // the host alone.
        val other = base.replace("127.0.0.1", "localhost")
        val error = assertThrows(IOException::class.java) { client.newCall(Request.Builder().url(other).build()).execute() }
        assertEquals("Host must match specified base URL, was localhost, expected 127.0.0.1", error.message)
    }
}
