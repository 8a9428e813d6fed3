// Stand-in for the crash reporter's feature settings data (not served).
package v6

class b_2(val collectReports: Boolean, val collectAnrs: Boolean)
