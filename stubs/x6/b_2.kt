// Stand-in for the crash reporter's stack trace trimming strategy (not served).
package x6

interface b_2 {
    fun b(original: Array<StackTraceElement>): Array<StackTraceElement>
}
