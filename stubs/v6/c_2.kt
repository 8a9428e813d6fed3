// Stand-in for the crash reporter's session settings data (not served).
package v6

class c_2(val maxCustomExceptionEvents: Int, val maxCompleteSessionsCount: Int)
