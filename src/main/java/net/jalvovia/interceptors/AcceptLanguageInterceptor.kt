/*
 * Adds an Accept-Language header to each request, built once from the given locales.
 */
package net.jalvovia.interceptors

import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class AcceptLanguageInterceptor(
        locales: List<Locale>
) : Interceptor {

    /**
     * Keeps only the language codes, so [es_ES, en_US] gives "es,en" and [es_ES, es_MX] gives
     * "es,es"; an empty list gives an empty value.
     */
    private val acceptLanguage: String = locales.joinToString(
            separator = ",",
            transform = Locale::getLanguage
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder().header("Accept-Language", acceptLanguage).build()
        return chain.proceed(builder)
    }
}
