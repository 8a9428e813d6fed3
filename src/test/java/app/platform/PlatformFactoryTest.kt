/*
 * Runs under Robolectric with a plain Application and checks that the emulated SDK level is 35 and
 * that PlatformFactory then creates a DefaultLogger.
 */
package app.platform

import android.app.Application
import app.logging.DefaultLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The library part needs no app start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlatformFactoryTest {
    @Test
    fun androidFromApi24GetsTheDefaultLogger() {
        assertEquals(35, PlatformFactory.SdkVersion.sdkInt)
        assertTrue(PlatformFactory().createLogger() is DefaultLogger)
    }
}
