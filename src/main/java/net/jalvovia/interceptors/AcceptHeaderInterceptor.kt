/*
 * Sets the Accept header on every outgoing request, replacing any value already there, then passes
 * the rewritten request down the chain.
 */
package net.jalvovia.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class AcceptHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
            .header("Accept", "application/vnd.vimeo.*+json; version=3.4.4")
            .build()
        return chain.proceed(builder)
    }
}
