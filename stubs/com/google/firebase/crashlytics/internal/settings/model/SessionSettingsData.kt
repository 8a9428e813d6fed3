// Stand-in for the crash reporter's session settings data (the served version has none).
package com.google.firebase.crashlytics.internal.settings.model

class SessionSettingsData(val maxCustomExceptionEvents: Int, val maxCompleteSessionsCount: Int)
