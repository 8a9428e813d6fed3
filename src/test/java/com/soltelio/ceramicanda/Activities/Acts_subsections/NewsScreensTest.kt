/*
 * Robolectric tests of the news screens: the list, its YouTube detail and its Vimeo detail. Each
 * screen opens from a real Intent with extras and goes through setup. The tests then check view
 * visibility, text, the resources of loaded images and the next activity started. Picasso and the
 * Vimeo lookup answer on the main looper, so waitFor drives that looper until a condition holds.
 * The Vimeo tests point the screen at a local VimeoServer through the vimeo.url system property.
 */
package com.soltelio.ceramicanda.Activities.Acts_subsections

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.media.VideoPlayerEventListener
import com.google.android.exoplayer2.ui.PlayerView
import com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_vimeo_fullscreenvideo
import com.soltelio.ceramicanda.Data.AppSection
import com.soltelio.ceramicanda.Data.NewsEvent
import com.soltelio.ceramicanda.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vimeo.VimeoServer

@RunWith(RobolectricTestRunner::class)
class NewsScreensTest {

    // Robolectric creates the manifest's providers only on demand; Picasso's must exist first.
    @Before
    fun picasso() {
        start.installProviders()
    }

    private fun event(title: String, image: String? = null, description: String? = null, videolink: String? = null) =
        NewsEvent().also { it.title = title; it.image = image; it.description = description; it.videolink = videolink }

    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        // Booleans go in as Boolean extras and every other value as Serializable, so a value that
        // is neither fails with a cast exception.
        extras.forEach { (k, v) -> if (v is Boolean) intent.putExtra(k, v) else intent.putExtra(k, v as java.io.Serializable) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    // Runs the main looper until cond holds (Picasso and the Vimeo client answer there).
    private fun waitFor(cond: () -> Boolean) {
        // Polls every 10 ms for up to 5 s and idles the main looper each time. The final assert
        // turns a timeout into a failure instead of a silent return.
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(cond())
    }

    private fun shown(act: Activity, id: Int) = act.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Reads which drawable resource the shown bitmap came from. It works only when the drawable is
     * a BitmapDrawable.
     */
    private fun resOf(iv: ImageView) = shadowOf((iv.drawable as BitmapDrawable).bitmap).createdFromResId

    private fun list(section: String, vimeo: Boolean, overrideTitle: String? = null): Act_news_events_list {
        // Two events, the first without an image and the second with one, both in the Events
        // section with id 469.
        val extras = mutableListOf<Pair<String, Any>>("newsEvents" to arrayListOf(event("Fair opens"), event("Award", "http://localhost:1/a.png")),
            "appSection" to AppSection(469L, section, 2, R.drawable.ic_events, R.drawable.img_events), "vimeo" to vimeo)
        // overrideTitle is added only when given, so the tests can cover both title rules.
        overrideTitle?.let { extras += "overrideTitle" to it }
        return open(Act_news_events_list::class.java, *extras.toTypedArray())
    }

    private fun titleOf(act: Activity) = act.findViewById<TextView>(R.id.news_events_list_txt_title).text.toString()

    /**
     * Measures and lays out the list at 1080 by 4000 px so that RecyclerView creates rows that
     * getChildAt can reach.
     */
    private fun rows(act: Activity) = act.findViewById<RecyclerView>(R.id.news_events_list_rview).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    @Test
    fun newsListShowsItsItemsAndOpensTheYouTubeDetail() {
        val act = list("Events", false)
        val rv = rows(act)

        assertEquals("Events", act.findViewById<TextView>(R.id.news_events_list_txt_title).text)
        assertEquals("Award", rv.getChildAt(1).findViewById<TextView>(R.id.newsevent_item_txt_title).text)
        // With vimeo false, tapping the second row's image starts the YouTube detail with that
        // event and the section name as screenName.
        rv.getChildAt(1).findViewById<View>(R.id.newsevent_item_img).performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(Act_news_event_yt::class.java.name, next.component!!.className)
        assertEquals("Award", (next.getSerializableExtra("event") as NewsEvent).title)
        assertEquals("Events", next.getStringExtra("screenName"))
    }

    @Test
    fun newsListTitleRulesPlaceholderAndVimeoFlag() {
        // With an empty section name and vimeo false, the title is All for Tiles despite
        // overrideTitle. With Events and vimeo true, the override is shown.
        assertEquals("All for Tiles", titleOf(list("", false, "Other")))
        val act = list("Events", true, "Other")
        assertEquals("Other", titleOf(act))

        val image = rows(act).getChildAt(0).findViewById<ImageView>(R.id.newsevent_item_img)
        // The first event has no image, so once loading finishes the row shows img_placeholder.
        waitFor { image.drawable != null }
        assertEquals(R.drawable.img_placeholder, resOf(image))
        // With vimeo true, the tap opens the Vimeo detail and passes the overridden title as
        // screenName.
        image.performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(Act_news_event_vimeo::class.java.name, next.component!!.className)
        assertEquals("Other", next.getStringExtra("screenName"))
    }

    @Test
    fun youTubeDetailShowsTheEventAndSwapsTheCloseIconOnScroll() {
        // The description is markdown, and the shown text keeps the words without the bold
        // markers.
        val act = open(Act_news_event_yt::class.java, "event" to event("Fair opens", null, "The **fair** opens", "https://youtu.be/abc123"), "screenName" to "Events")

        assertEquals("Fair opens", act.findViewById<TextView>(R.id.news_event_txt_title).text)
        assertEquals("The fair opens", act.findViewById<TextView>(R.id.news_event_txt_description).text.toString())
        assertTrue(shown(act, R.id.news_event_txt_description_txt) && shown(act, R.id.news_event_video_yt))

        val close = act.findViewById<ImageView>(R.id.news_event_img_close_white)
        // The scroll view is laid out 10 px high so that scrolling to 5000 goes past the point
        // where the close icon turns grey. Scrolling back to 0 restores the white icon.
        val scroll = act.findViewById<View>(R.id.news_event_sview).apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 10)
        }
        scroll.scrollTo(0, 5000)
        assertEquals(R.drawable.ic_close_grey_24dp, resOf(close))
        scroll.scrollTo(0, 0)
        assertEquals(R.drawable.ic_close_white_24dp, resOf(close))
    }

    @Test
    fun bothDetailsHideAnEmptyDescriptionAndAMissingVideoAndShowThePlaceholder() {
        // Each detail screen, checked against its own video view id, gets an event with an empty
        // description and no video link.
        for ((cls, video) in listOf(Act_news_event_yt::class.java to R.id.news_event_video_yt, Act_news_event_vimeo::class.java to R.id.news_event_video_view)) {
            val act = open(cls, "event" to event("Fair opens", description = ""), "screenName" to "Events")
            assertTrue(!shown(act, R.id.news_event_txt_description_txt) && !shown(act, video))
            val image = act.findViewById<ImageView>(R.id.news_event_img)
            waitFor { image.drawable != null }
            assertEquals(R.drawable.img_placeholder, resOf(image))
        }
    }

    private fun vimeo(server: VimeoServer, link: String): Act_news_event_vimeo {
        // The property is set before open, so it is already in place when the screen starts its
        // Vimeo lookup.
        System.setProperty("vimeo.url", server.url())
        return open(Act_news_event_vimeo::class.java, "event" to event("Fair opens", null, "Opening", link), "screenName" to "Events")
    }

    @Test
    fun vimeoDetailPlaysTheHlsLinkAndOpensItFullscreen() {
        val server = VimeoServer.start()
        try {
            val act = vimeo(server, "https://vimeo.com/76979871")
            // videoPlayer stays null until the lookup answers, so the test waits for it before
            // checking the link.
            waitFor { act.videoPlayer != null }
            // The expected link is the server's HLS playlist for the video id taken from the
            // vimeo.com URL.
            val hls = server.url() + "/videos/76979871/hls/playlist.m3u8"
            assertEquals(hls, act.extraText)
            val view = act.findViewById<PlayerView>(R.id.news_event_video_view)
            assertTrue(view.visibility == View.VISIBLE && view.player != null)

            // Tapping play hides the play overlay and sets the player to play as soon as it is
            // ready.
            act.findViewById<View>(R.id.news_event_video_layout_play).performClick()
            assertTrue(!shown(act, R.id.news_event_video_layout_play) && view.player!!.playWhenReady)

            // Triggers fullscreen directly through a listener built for the activity. This starts
            // the fullscreen screen with the same HLS URL.
            VideoPlayerEventListener(act).onFullscreenClicked()
            val next = shadowOf(act).nextStartedActivity
            assertEquals(Act_vimeo_fullscreenvideo::class.java.name, next.component!!.className)
            assertEquals(hls, next.getStringExtra("url"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun aVimeoErrorHidesThePlayer() {
        val server = VimeoServer.start()
        // An id the server does not know hides the player view.
        val unknown = vimeo(server, "https://vimeo.com/987654321")
        waitFor { !shown(unknown, R.id.news_event_video_view) }
        // Once the server is stopped, a player.vimeo.com link cannot reach it and also hides the
        // view. Neither screen keeps a player.
        server.stop()
        val unreachable = vimeo(server, "https://player.vimeo.com/video/76979872")
        waitFor { !shown(unreachable, R.id.news_event_video_view) }
        assertTrue(unknown.videoPlayer == null && unreachable.videoPlayer == null)
    }
}
