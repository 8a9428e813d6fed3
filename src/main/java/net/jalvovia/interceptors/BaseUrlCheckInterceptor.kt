/*
 * Rejects any request whose host differs from the configured base URL's host by throwing
 * IOException before the request goes further; matching requests go on unchanged.
 */
package net.jalvovia.interceptors

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class BaseUrlCheckInterceptor(
    apiBaseUrl: String
) : Interceptor {

    /**
     * Null when apiBaseUrl cannot be parsed, and then no host can match, so every request fails.
     */
    private val baseUrl = apiBaseUrl.toHttpUrlOrNull()

    override fun intercept(chain: Interceptor.Chain): Response {
        if (chain.request().url.host != baseUrl?.host) {
            throw IOException(
                "Host must match specified base URL, was ${chain.request().url.host}, " +
                        "expected ${baseUrl?.host}"
            )
        }
        return chain.proceed(chain.request())
    }
}
