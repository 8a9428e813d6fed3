// Stand-in for the crash reporter's settings data (not served): expiry, app, session and
// feature settings, version and cache duration.
package v6

class e_2(
    val expiresAtMillis: Long,
    val appData: a_2,
    val sessionData: c_2,
    val featuresData: b_2,
    val settingsVersion: Int,
    val cacheDuration: Int
)
