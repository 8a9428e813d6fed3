// Stand-in for the crash reporter's app settings data (the served version has none).
package com.google.firebase.crashlytics.internal.settings.model

class AppSettingsData(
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
