// Stand-in for the crash reporter's feature settings data (the served version has none).
package com.google.firebase.crashlytics.internal.settings.model

class FeaturesSettingsData(val collectReports: Boolean, val collectAnrs: Boolean)
