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
import org.robolectric.shadow.api.Shadow
import java.time.Duration

/**
 * The start (README, "Start"): runs the app as Android would, from the manifest's Application and
 * launcher activity, with the CMS stand-in started and the SDK's server setting pointed at it; follows
 * each screen to the next and prints what it shows. Run with `mvn -B test -Pstart`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPlayServices::class, ShadowMapView::class], qualifiers = "w411dp-h3000dp") // a tall phone: every list item is laid out and tapped
class StartApp {

    @Test
    fun start() {
        installProviders()
        val server = startCms()
        val vimeo = vimeo.VimeoServer.start()
        System.setProperty("vimeo.url", vimeo.url())
        val app = RuntimeEnvironment.getApplication()
        println("CMS stand-in: " + server.url() + ", Vimeo stand-in: " + vimeo.url())
        println("Application: " + app.javaClass.name)
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // This is the first activity that answers the launcher intent; index 0 throws if none
        // does.
        val launcher = app.packageManager.queryIntentActivities(launch, 0)[0].activityInfo.name
        show(launch.setClassName(app, launcher))
        server.stop()
        vimeo.stop()
    }

    // Screens already shown, by class (the section pages by title, the news list by its Vimeo flag),
    // so each is shown once.
    private val shown = HashSet<String>()

    /** Shows the screen, then each screen that a tap on it opens (the splash opens home by itself). */
    private fun show(intent: Intent) {
        // Only section pages are told apart by title; other screens add an empty string.
        val page = if (intent.component!!.className.endsWith("Act_main_section")) intent.getStringExtra("title") else ""
        // add returns false for a key already seen. The screen is then skipped, which also ends
        // loops between screens that open each other.
        if (!shown.add(intent.component!!.className + page + intent.getBooleanExtra("vimeo", false))) return
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // a screen is shown once its loads are done: nothing spins and the main looper is idle
        waitFor { !spinning(activity.window.decorView) }
        // images arrive: Picasso hands them to the views in a batch that waits on the looper's clock
        repeat(50) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
        println("\n=== " + activity.javaClass.simpleName)
        dump(activity.window.decorView.findViewById(android.R.id.content), "")
        // Lets delayed work due within 1.5 s run, such as the splash opening home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val next = ArrayList<Intent>()
        // Each call takes one started intent off the queue.
        shadowOf(activity).nextStartedActivity?.let { next.add(it) }
        // A tap may show more to tap (a tab's list, a player's buttons): those are tapped next.
        val tapped = HashSet<View>()
        fun tapAll() {
            for (view in clickable(activity.window.decorView)) {
                // Skips hidden views and views already tapped; the recursion below scans the whole
                // screen again.
                if (!view.isShown || !tapped.add(view)) continue
                view.performClick()
                repeat(20) { Thread.sleep(5); shadowOf(Looper.getMainLooper()).idle() }
                // Collects every intent that the tap started.
                while (true) next.add(shadowOf(activity).nextStartedActivity ?: break)
                // A tap may show new views, so the screen is scanned again; tapped keeps any view
                // from being tapped twice.
                tapAll()
            }
        }
        tapAll()
        // Implicit intents and other apps' screens are not followed.
        for (started in next) if (started.component?.packageName == activity.packageName) show(started)
    }

    private fun clickable(view: View): List<View> = if (!view.isShown) listOf() else
        (if (view.hasOnClickListeners()) listOf(view) else listOf()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { clickable(view.getChildAt(it)) } else listOf())

    /**
     * && binds before ||: a shown ProgressWheel, or any child that spins. The wheel is matched by
     * class name alone.
     */
    private fun spinning(view: View): Boolean = view.isShown && view.javaClass.simpleName == "ProgressWheel" ||
        view is ViewGroup && (0 until view.childCount).any { spinning(view.getChildAt(it)) }

    private fun dump(view: View, indent: String) {
        if (!view.isShown) return
        // Views without an id have a non-positive id (NO_ID is -1), so they get no entry name.
        val id = if (view.id > 0) view.resources.getResourceEntryName(view.id) else ""
        val what = when (view) {
            is TextView -> "\"" + view.text + "\""
            is RecyclerView -> "items: " + view.adapter?.itemCount
            is CarouselView -> "pages: " + view.pageCount
            is com.google.android.exoplayer2.ui.PlayerView -> "plays: " + view.player?.currentMediaItem?.playbackProperties?.uri
            is com.google.android.gms.maps.MapView -> Shadow.extract<ShadowMapView>(view).markers.joinToString { "marker: " + it.title + " at " + it.position.latitude + ", " + it.position.longitude }
            is ImageView -> if (view.drawable != null) "image" else "no image"
            else -> ""
        }
        if (id.isNotEmpty() || what.isNotEmpty()) println(indent + view.javaClass.simpleName + " " + id + " " + what)
        // A PlayerView prints as one line, and its controls are not listed.
        if (view is ViewGroup && view !is com.google.android.exoplayer2.ui.PlayerView) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
    }
}
