// Stand-in for Vimeo's client library (not served): the response of a request, a Success with its
// data or an Error with its message.
package com.vimeo.networking2

sealed class VimeoResponse {
    class Success<T>(val data: T) : VimeoResponse()
    class Error(val message: String) : VimeoResponse()
}
