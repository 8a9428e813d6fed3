package start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.synnapps.carouselview.CarouselView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The start (README, "Start"): runs the app as Android would, from the manifest's Application and
 * launcher activity, with the CMS stand-in started and the SDK's server setting pointed at it; follows
 * each screen to the next and prints what it shows. Run with `mvn -B test -Pstart`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPlayServices::class])
class StartApp {

    @Test
    fun start() {
        installProviders()
        val server = startCms()
        val app = RuntimeEnvironment.getApplication()
        println("CMS stand-in: " + server.url())
        println("Application: " + app.javaClass.name)
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(launch, 0)[0].activityInfo.name
        var intent: Intent? = launch.setClassName(app, launcher)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // a screen is shown once its loads are done: nothing spins and the main looper is idle
            waitFor { !spinning(activity.window.decorView) }
            repeat(50) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } // images arrive
            println("\n=== " + activity.javaClass.simpleName)
            dump(activity.window.decorView.findViewById(android.R.id.content), "")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
            intent = shadowOf(activity).nextStartedActivity
        }
        server.stop()
    }

    private fun spinning(view: View): Boolean = view.isShown && view.javaClass.simpleName == "ProgressWheel" ||
        view is ViewGroup && (0 until view.childCount).any { spinning(view.getChildAt(it)) }

    private fun dump(view: View, indent: String) {
        if (!view.isShown) return
        val id = if (view.id > 0) view.resources.getResourceEntryName(view.id) else ""
        val what = when (view) {
            is TextView -> "\"" + view.text + "\""
            is RecyclerView -> "items: " + view.adapter?.itemCount
            is CarouselView -> "pages: " + view.pageCount
            is ImageView -> if (view.drawable != null) "image" else "no image"
            else -> ""
        }
        if (id.isNotEmpty() || what.isNotEmpty()) println(indent + view.javaClass.simpleName + " " + id + " " + what)
        if (view is ViewGroup && view !is CarouselView) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
    }
}
