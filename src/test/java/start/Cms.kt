package start

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import app.sdk.MbSdk
import cms.CmsServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the CMS stand-in (stubs/cms) on a free port and points the SDK's server setting at it. */
fun startCms(): CmsServer = CmsServer.start().also { MbSdk.serverUrl = it.url() }

/** Runs the main looper until the condition holds (the CMS tasks answer from another thread). */
fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        // Throws IllegalStateException once timeoutMs has passed with the condition still false.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        // Runs the tasks posted to the main looper, the task threads' callbacks among them.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Creates the manifest's content providers (Picasso's among them), as Android does before the app starts. */
fun installProviders() {
    val app = RuntimeEnvironment.getApplication()
    // FileProvider keeps its paths per JVM, and each test has its own data folder.
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    // providers is null when the manifest declares none.
    for (provider in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers ?: arrayOf()) {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
    }
}
