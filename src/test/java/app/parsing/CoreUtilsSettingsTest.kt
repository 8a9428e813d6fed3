/*
 * Tests two CoreUtils behaviours: building settings from a settings JSON and trimming repeated
 * stack frames. The settings helper builds one JSON with a 60-second cache duration, a bundle id,
 * an org id and a given app status, optionally with extra fields placed at the start.
 */
package app.parsing

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class CoreUtilsSettingsTest {
    private fun settings(status: String, extra: String = "") = JSONObject("""{$extra "cache_duration": 60,
        "fabric": {"bundle_id": "com.soltelio.ceramicanda", "org_id": "o1"}, "app": {"status": "$status"},
        "features": {"collect_anrs": true}}""")

    @Test
    fun settingsJsonGivesTheExpiryAndTheUrlsByStatus() {
        // With an explicit expires_at the value is kept as given, and with status activated the
        // app URL ends in the bundle id.
        val given = CoreUtils().buildFromJson(CoreUtils(), settings("activated", "\"expires_at\": 1700000000000, "))
        assertEquals(1700000000000L, given.expiresAtMillis)
        assertEquals("https://update.crashlytics.com/spi/v1/platforms/android/apps/com.soltelio.ceramicanda", given.appData.url)
        assertEquals(60, given.cacheDuration)
        assertTrue(given.featuresData.collectReports && given.featuresData.collectAnrs)

        // Without expires_at the expiry is now plus cache_duration in milliseconds, so 60 s adds
        // 60000. The clock is read before and after the call to bound that value, and status new
        // gives the URL without the bundle id.
        val before = System.currentTimeMillis()
        val fresh = CoreUtils().buildFromJson(CoreUtils(), settings("new"))
        assertTrue(fresh.expiresAtMillis in before + 60_000..System.currentTimeMillis() + 60_000)
        assertEquals("https://update.crashlytics.com/spi/v1/platforms/android/apps", fresh.appData.url)
        assertEquals("o1", fresh.appData.organizationId)
    }

    @Test
    fun repeatedStackFramesAreTrimmedToTenRuns() {
        fun frame(name: String) = StackTraceElement("C", name, "C.kt", 1)
        // Thirty frames alternating a and b are fifteen repeats of one two-frame run. Trimming
        // keeps ten runs, which is 20 frames, then main, for 21 in all.
        val recursion = Array(30) { frame(if (it % 2 == 0) "a" else "b") } + frame("main")
        val trimmed = CoreUtils().getTrimmedStackTrace(recursion)
        assertEquals(21, trimmed.size)
        assertEquals(recursion.take(20) + frame("main"), trimmed.toList())

        val plain = arrayOf(frame("a"), frame("b"), frame("main"))
        // A trace with no repetition comes back as the same array instance, not as a copy.
        assertSame(plain, CoreUtils().getTrimmedStackTrace(plain))
    }
}
