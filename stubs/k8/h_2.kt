// Stand-in for Vimeo's client library (not served): VimeoApiClient, whose a(...) is fetchVideo. It asks
// the API at the configured base URL over HTTP (OkHttp) and answers on the main thread.
package k8

import android.os.Handler
import android.os.Looper
import com.squareup.moshi.Moshi
import com.vimeo.networking2.Video
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class h_2(private val config: m8.b_2) {

    private val client = OkHttpClient.Builder().build()
    private val moshi = Moshi.Builder().build()
    private val main = Handler(Looper.getMainLooper())
    private var token: String? = null

    /** Client-credentials authentication; the token goes with every later request. */
    fun authenticate(callback: j_2) {
        val body = FormBody.Builder().add("grant_type", "client_credentials").build()
        send(Request.Builder().url(config.a + "/oauth/authorize/client").post(body).build(), callback) {
            token = moshi.adapter(Map::class.java).fromJson(it)!!["access_token"] as String
            token
        }
    }

    /** GET of uri (e.g. /videos/<id>); success carries the Video. */
    fun a(uri: String, fieldFilter: String?, queryParams: Map<String, String>?, cacheControl: CacheControl?, callback: j_2) {
        val request = Request.Builder().url(config.a + uri).header("Authorization", "Bearer $token").build()
        send(request, callback) { moshi.adapter(Video::class.java).fromJson(it) }
    }

    private fun send(request: Request, callback: j_2, parse: (String) -> Any?) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callback.b(l_2.a_2(e.toString())) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { it.body!!.string() }
                val result = if (response.isSuccessful) l_2.b_2(parse(body)) else l_2.a_2(body)
                main.post { if (result is l_2.b_2<*>) callback.a(result) else callback.b(result as l_2.a_2) }
            }
        })
    }
}
