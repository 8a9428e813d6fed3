// Stand-in for Vimeo's client library (not served): the callback of a request, with its success and
// error handlers.
package com.vimeo.networking2

/**
 * A class holding two lambdas here, unlike the library's generic callback interface.
 */
class VimeoCallback(val onSuccess: (VimeoResponse.Success<*>) -> Unit, val onError: (VimeoResponse.Error) -> Unit)
