/*
 * Checks that the splash activity opens the home activity after 1.5 s, and stays on screen when
 * the Play services check, answered by ShadowPlayServices, reports a problem. The main looper's
 * clock only moves when idleFor is called, so each delay is measured in simulated time.
 */
package com.soltelio.ceramicanda.Activities

import android.os.Looper
import com.google.android.gms.common.ConnectionResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.ShadowPlayServices
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPlayServices::class])
class SplashTest {

    @After
    fun playServicesBack() {
        // result is a static field shared by every test in the JVM, so it goes back to SUCCESS
        // after each test; otherwise a failure code set by one test would leak into later ones.
        ShadowPlayServices.result = ConnectionResult.SUCCESS
    }

    @Test
    fun opensHomeAfterOneAndAHalfSeconds() {
        // setup() itself lets a frame (~15 ms) pass after onResume
        val splash = Robolectric.buildActivity(Act_splash::class.java).setup().get()
        // 1400 ms plus the frame that setup already ran stays below 1500 ms, so no activity may
        // have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400))
        assertNull(shadowOf(splash).nextStartedActivity)

        // 100 ms more crosses 1500 ms: by now the splash must have launched Act_home and finished
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(Act_home::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun playServicesProblemKeepsTheSplash() {
        // not resolvable by the user: no dialog
        ShadowPlayServices.result = ConnectionResult.DEVELOPER_ERROR
        // The non-resolvable case runs first because getLatestDialog is global; if the update case
        // ran first, its dialog would still be the latest one.
        val stuck = Robolectric.buildActivity(Act_splash::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(stuck).nextStartedActivity)
        assertNull(ShadowDialog.getLatestDialog())

        // resolvable (an update): the Play services dialog
        ShadowPlayServices.result = ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
        // Even with a resolvable code, nothing is started after 3 s; only the dialog appears.
        val update = Robolectric.buildActivity(Act_splash::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(update).nextStartedActivity)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
