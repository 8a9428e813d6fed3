// Stand-in for the crash reporter's app settings data (not served).
package v6

class a_2(
    val status: String,
    val url: String,
    val reportsUrl: String,
    val ndkReportsUrl: String,
    val bundleId: String,
    val organizationId: String,
    val updateRequired: Boolean,
    val reportUploadVariant: Int,
    val nativeReportUploadVariant: Int
)
