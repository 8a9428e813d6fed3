// Stand-in for the CMS SDK's sort parameter (the SDK is not served): sort the sections by a field.
package params

class SortParameter(val field: String, val ascending: Boolean)
