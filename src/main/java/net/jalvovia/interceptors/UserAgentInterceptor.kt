package net.jalvovia.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(
    private val userAgent: String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only the header name is validated, so the user agent may contain non-ASCII characters
        val headers = request.headers.newBuilder().addUnsafeNonAscii("User-Agent", userAgent).build()
        val builder = request.newBuilder().headers(headers).build()
        return chain.proceed(builder)
    }
}
