/*
 * Lets the request run, then overwrites the response's Cache-Control whatever the server sent; for
 * example, maxAge 60 gives "public, max-age=60".
 */
package net.jalvovia.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class CacheControlInterceptor(
    private val maxAge: Int
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return response.newBuilder().header("Cache-Control", "public, max-age=$maxAge").build()
    }
}
