/*
 * Runs HttpGetRequest against a local HTTPS server. Before each test, keytool generates a key for
 * localhost, and one keystore serves as both the server key and the client trust store.
 * HttpsURLConnection's default socket factory is swapped for one that trusts this key, then put
 * back after the test. The /settings handler records the raw query and the X-Api-Key header, so
 * the test can check what the request sent.
 */
package net.jalvovia

import android.app.Application
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

// The library part needs no app start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpGetRequestTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: HttpsServer
    private lateinit var platformFactory: SSLSocketFactory
    private var query: String? = null
    private var header: String? = null

    // A key for localhost, trusted the way a device trusts a server: through the default
    // socket factory that every HttpsURLConnection starts with.
    @Before
    fun startServer() {
        val store = File(folder.root, "localhost.p12")
        // keytool is taken from the running JDK. The certificate lists localhost as a subject
        // alternative name so the hostname check passes, and it is valid for two days.
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-alias", "localhost", "-dname", "CN=localhost",
            "-ext", "SAN=dns:localhost", "-validity", "2", "-keystore", store.path, "-storepass", "secret")
            .inheritIO().start().waitFor()
        val keys = KeyStore.getInstance("PKCS12").apply { FileInputStream(store).use { load(it, "secret".toCharArray()) } }
        val ssl = SSLContext.getInstance("TLS")
        // Using the same store for the key and trust managers makes the self-signed certificate
        // its own trust anchor.
        ssl.init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "secret".toCharArray()) }.keyManagers,
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keys) }.trustManagers, null)
        // The swap is global for every HttpsURLConnection in the JVM, so the platform factory is
        // kept for stopServer to restore.
        platformFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.socketFactory)

        // Port 0 lets the system pick a free port, read back later through server.address.
        server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.httpsConfigurator = HttpsConfigurator(ssl)
        server.createContext("/settings") { exchange ->
            query = exchange.requestURI.rawQuery
            header = exchange.requestHeaders.getFirst("X-Api-Key")
            val body = "{\"ok\":true}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() {
        server.stop(0)
        HttpsURLConnection.setDefaultSSLSocketFactory(platformFactory)
    }

    @Test
    fun getSendsTheParamsAndHeadersAndReturnsStatusAndBody() {
        val base = "https://localhost:${server.address.port}/settings"
        // The linked map fixes the parameter order, and the null value is sent as an empty one, so
        // the server sees v=1&build=12&instance=.
        val request = HttpGetRequest("$base?v=1", linkedMapOf("build" to "12", "instance" to null))
        request.headers["X-Api-Key"] = "k1"
        val response = request.execute()
        assertEquals(200, response.statusCode)
        assertEquals("{\"ok\":true}", response.body)
        assertEquals("v=1&build=12&instance=", query)
        assertEquals("k1", header)

        assertEquals("$base?a=1", request.buildUrl(base, mapOf("a" to "1")))
        // With no parameters nothing is appended, so the request has no query and rawQuery is
        // null.
        assertEquals(200, HttpGetRequest(base, emptyMap()).execute().statusCode)
        assertEquals(null, query)
        // A base that already ends in & gets the parameter added directly, with no second
        // separator.
        assertEquals("$base?x=0&a=1", request.buildUrl("$base?x=0&", mapOf("a" to "1")))
        // No context matches /none, so the server answers with an error status and execute throws
        // IOException.
        assertThrows(IOException::class.java) { HttpGetRequest(base.replace("settings", "none"), mapOf("a" to "1")).execute() }
    }
}
