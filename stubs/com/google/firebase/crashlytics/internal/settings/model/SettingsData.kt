// Stand-in for the crash reporter's settings data (the served version has none): expiry, app,
// session and feature settings, version and cache duration.
package com.google.firebase.crashlytics.internal.settings.model

class SettingsData(
    val expiresAtMillis: Long,
    val appData: AppSettingsData,
    val sessionData: SessionSettingsData,
    val featuresData: FeaturesSettingsData,
    val settingsVersion: Int,
    val cacheDuration: Int
)
