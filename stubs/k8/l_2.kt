// Stand-in for Vimeo's client library (not served): VimeoResponse, whose b_2 is Success (a = data)
// and a_2 is Error (a = message).
package k8

sealed class l_2 {
    class b_2<T>(val a: T) : l_2()
    class a_2(val a: String) : l_2()
}
