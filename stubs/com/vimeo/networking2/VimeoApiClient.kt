// Stand-in for Vimeo's client library (not served): the API client. Like the library it talks to
// the API at the configured base URL through Retrofit and OkHttp, with the project's interceptors
// and Moshi/Retrofit glue, and it answers on the main thread.
package com.vimeo.networking2

import android.os.Handler
import android.os.Looper
import com.squareup.moshi.Moshi
import com.vimeo.networking2.config.VimeoApiConfiguration
import json.AdapterFactory
import json.ConverterFactory
import net.jalvovia.interceptors.AcceptHeaderInterceptor
import net.jalvovia.interceptors.AcceptLanguageInterceptor
import net.jalvovia.interceptors.BaseUrlCheckInterceptor
import net.jalvovia.interceptors.CacheControlInterceptor
import net.jalvovia.interceptors.UserAgentInterceptor
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url
import java.util.Locale

class VimeoApiClient(config: VimeoApiConfiguration) {

    private interface Api {
        @FormUrlEncoded
        @POST("oauth/authorize/client")
        fun authenticate(@Field("grant_type") grantType: String): Call<ResponseBody>

        @GET
        fun get(@Url uri: String, @Header("Authorization") authorization: String): Call<ResponseBody>
    }

    private val client = OkHttpClient.Builder()
        .addInterceptor(BaseUrlCheckInterceptor(config.baseUrl))
        .addInterceptor(AcceptHeaderInterceptor())
        .addInterceptor(UserAgentInterceptor("Ceramic district (Android)"))
        .addInterceptor(AcceptLanguageInterceptor(listOf(Locale.getDefault())))
        .addNetworkInterceptor(CacheControlInterceptor(60))
        .build()
    private val api = Retrofit.Builder().baseUrl(config.baseUrl + "/").client(client)
        .addConverterFactory(ConverterFactory()).build().create(Api::class.java)
    private val moshi = Moshi.Builder().add(AdapterFactory()).build()
    private val main = Handler(Looper.getMainLooper())
    private var token: String? = null

    /** Client-credentials authentication; the token goes with every later request. */
    fun authenticate(callback: VimeoCallback) = send(api.authenticate("client_credentials"), callback) {
        token = moshi.adapter(Map::class.java).fromJson(it)!!["access_token"] as String
        token
    }

    /** GET of uri (e.g. /videos/<id>); success carries the Video. */
    fun fetchVideo(uri: String, fieldFilter: String?, queryParams: Map<String, String>?, cacheControl: CacheControl?, callback: VimeoCallback) =
        send(api.get(uri, "Bearer $token"), callback) { moshi.adapter(Video::class.java).fromJson(it) }

    /**
     * fetchVideo hands only its uri and the stored token to this method, so its field filter,
     * query parameters and cache control are dropped, whereas the library's client sends the
     * filter and parameters in the query and applies the cache control to the request.
     */
    private fun send(call: Call<ResponseBody>, callback: VimeoCallback, parse: (String) -> Any?) {
        call.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                main.post { callback.onError(VimeoResponse.Error(t.toString())) }
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val result = if (response.isSuccessful) VimeoResponse.Success(parse(response.body()!!.string()))
                    else VimeoResponse.Error(response.errorBody()!!.string())
                main.post { if (result is VimeoResponse.Success<*>) callback.onSuccess(result) else callback.onError(result as VimeoResponse.Error) }
            }
        })
    }
}
