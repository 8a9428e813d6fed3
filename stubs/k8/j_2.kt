// Stand-in for Vimeo's client library (not served): vimeoCallback(onSuccess, onError).
package k8

class j_2(val a: (l_2.b_2<*>) -> Unit, val b: (l_2.a_2) -> Unit)
