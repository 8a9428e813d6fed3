/*
 * Robolectric tests of the video screens: the container list, the plain video list as a list and
 * as a grid, the TG list with YouTube and hosted rows, the Archinews list, and the fullscreen
 * player. Screens open from Intents with Serializable extras. Lists are measured at a fixed size
 * so rows exist for getChildAt. Row behaviour is checked through the adapters' view holders, and
 * navigation through the next activity each screen starts.
 */
package com.soltelio.ceramicanda.Activities.Acts_subsections

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ArchiNewsAdapter
import app.adapters.VideoAdapter
import app.adapters.YouTubeAdapter
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_vimeo_fullscreenvideo
import com.soltelio.ceramicanda.Data.AppSection
import com.soltelio.ceramicanda.Data.Video
import com.soltelio.ceramicanda.Data.VideoContainer
import com.soltelio.ceramicanda.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class VideoListsTest {

    @Before
    fun picasso() {
        start.installProviders()
    }

    private fun <T : android.app.Activity> open(cls: Class<T>, vararg extras: Pair<String, java.io.Serializable>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun rows(act: android.app.Activity, id: Int): RecyclerView = act.findViewById<RecyclerView>(id).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    private fun shown(act: android.app.Activity, id: Int) = act.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * title also names the thumbnail URL, hosted goes to the constructor, and youtube is set
     * afterwards as video, so one Video can carry either kind of link.
     */
    private fun video(title: String, youtube: String?, hosted: String? = null) = Video(title, "http://localhost/$title.png", hosted).apply { video = youtube }

    @Test
    fun containersShowTheirCountsAndOpenTheirVideoList() {
        val one = VideoContainer().apply { title = "Company 1"; videos = "https://youtu.be/a1" }
        // videos is one text of links. The second container's comma-separated text counts as two
        // and shows 2 videos, while a single link shows the singular 1 video.
        val two = VideoContainer().apply { title = "Company 2"; videos = "https://youtu.be/b1, https://youtu.be/b2" }
        val act = open(Act_video_containers::class.java, "videoContainers" to arrayListOf(one, two),
            "appSection" to AppSection(467L, "Technology", 4, R.drawable.ic_technology, R.drawable.img_technology))
        val rv = rows(act, R.id.video_containers_rview)

        assertEquals("Technology", act.findViewById<TextView>(R.id.video_containers_txt_title).text)
        assertEquals(R.drawable.ic_technology, shadowOf(act.findViewById<ImageView>(R.id.video_containers_img_icon).drawable).createdFromResId)
        assertEquals("1 video", rv.getChildAt(0).findViewById<TextView>(R.id.videocontainer_item_txt_videos).text.toString())
        assertEquals("2 videos", rv.getChildAt(1).findViewById<TextView>(R.id.videocontainer_item_txt_videos).text.toString())

        // Tapping a container starts the video list with its links split into a list, its title,
        // grid false and the section name as screenName.
        rv.getChildAt(1).findViewById<View>(R.id.videocontainer_item_img).performClick()
        val next = shadowOf(act).nextStartedActivity
        assertEquals(Act_video_container::class.java.name, next.component!!.className)
        assertEquals(arrayListOf("https://youtu.be/b1", "https://youtu.be/b2"), next.getSerializableExtra("videos"))
        assertEquals("Company 2", next.getStringExtra("title"))
        assertEquals(false, next.getBooleanExtra("grid", true))
        assertEquals("Technology", next.getStringExtra("screenName"))
    }

    @Test
    fun videoListShowsItsLinksAsListWithTheTitleOnTop() {
        val act = open(Act_video_container::class.java, "title" to "Company 2", "videos" to arrayListOf("https://youtu.be/b1", "https://youtu.be/b2"), "screenName" to "Technology")

        assertEquals("Company 2", act.findViewById<TextView>(R.id.video_container_txt_title).text)
        // Without bottom_title the title sits on top, and with two links the no-elements text
        // stays hidden.
        assertTrue(!shown(act, R.id.video_container_layout_title_bottom) && !shown(act, R.id.video_container_txt_no_elemenst))
        val rv = rows(act, R.id.video_container_rview)
        // Without grid the list uses YouTubeAdapter and a layout manager that is not a grid, with
        // one row per link.
        assertTrue(rv.adapter is YouTubeAdapter && rv.layoutManager !is GridLayoutManager)
        assertEquals(2, rv.adapter!!.itemCount)
        // Tapping play reveals the row's YouTube player view.
        rv.getChildAt(0).findViewById<View>(R.id.video_item_layout_play).performClick()
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById<View>(R.id.video_item_videoview).visibility)

        // a row whose player is ready, rebound to another link, cues that link
        val row = rv.getChildViewHolder(rv.getChildAt(0)) as YouTubeAdapter.YouTubeHolder
        val cued = ArrayList<Any>()
        // A dynamic proxy implementing YouTubePlayer records the arguments of cueVideo and returns
        // null for every call.
        row.playerHelper!!.youTubePlayer = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(YouTubePlayer::class.java)) { _, m, a ->
            if (m.name == "cueVideo") cued.addAll(a); null } as YouTubePlayer
        // Rebinding the holder to position 1 must cue b2 from second 0. The id is taken from the
        // short link.
        rv.adapter!!.bindViewHolder(row, 1)
        assertEquals(listOf("b2", 0f), cued)
    }

    @Test
    fun videoListGridWithBottomTitleAndEmptyList() {
        // grid true gives two columns. bottom_title moves the title and icon to the bottom bar,
        // and the empty list shows the no-elements text.
        val act = open(Act_video_container::class.java, "title" to "TV", "videos" to arrayListOf<String>(), "grid" to true,
            "bottom_title" to true, "icon" to R.drawable.ic_rubrica_tv)

        assertEquals(2, (act.findViewById<RecyclerView>(R.id.video_container_rview).layoutManager as GridLayoutManager).spanCount)
        assertTrue(!shown(act, R.id.video_container_txt_title) && shown(act, R.id.video_container_layout_title_bottom))
        assertEquals("TV", act.findViewById<TextView>(R.id.video_container_layout_title_bottom_txt_title).text)
        assertEquals(R.drawable.ic_rubrica_tv, shadowOf(act.findViewById<ImageView>(R.id.video_container_layout_title_bottom_img_icon).drawable).createdFromResId)
        assertTrue(shown(act, R.id.video_container_txt_no_elemenst))

        // opened without extras: the screen closes and is destroyed without a list
        for (cls in listOf(Act_video_container::class.java, Act_video_container_tg::class.java))
            // Only create runs, not setup, and destroy must still complete for each screen while
            // it ends up finishing.
            assertTrue(Robolectric.buildActivity(cls).create().destroy().get().isFinishing)
    }

    @Test
    fun tgRowsPlayYouTubeInlineAndHostedWithFullscreenAtItsPosition() {
        // One row has a YouTube link, and the other has an empty YouTube link and a hosted MP4, so
        // the adapter uses a different holder type for each.
        val act = open(Act_video_container_tg::class.java, "title" to "TG", "icon" to R.drawable.ic_tg_dstretto,
            "videos" to arrayListOf(video("TG 1", "https://www.youtube.com/watch?v=tg1"), video("TG 2", "", "http://localhost/tg_2.mp4")))
        val rv = rows(act, R.id.video_container_rview)
        assertTrue(shown(act, R.id.video_container_btn_reporting) && shown(act, R.id.video_container_layout_title_bottom))

        val yt = rv.getChildViewHolder(rv.getChildAt(0)) as VideoAdapter.VideoHolder
        assertEquals("TG 1", yt.titleView.text.toString())
        // The YouTube row plays inline: its player view shows and its play overlay is removed from
        // the layout.
        yt.playLayout.performClick()
        assertTrue(yt.youtubePlayerView.visibility == View.VISIBLE && yt.playLayout.visibility == View.GONE)

        val hosted = rv.getChildViewHolder(rv.getChildAt(1)) as VideoAdapter.HostedVideoHolder
        assertEquals("TG 2", hosted.titleView.text.toString())
        // The hosted row gets a helper whose only source is the MP4 URL and whose player is
        // attached to the row's ExoPlayer view.
        hosted.playLayout.performClick()
        val controller = hosted.hostedPlayerHelper!!
        assertEquals(listOf("http://localhost/tg_2.mp4"), controller.sources.toList())
        assertTrue(hosted.exoPlayerView.visibility == View.VISIBLE && hosted.exoPlayerView.player === controller.player)

        // The position at the moment of the fullscreen tap travels as the pos extra, here 4200 ms.
        controller.player!!.seekTo(4200L)
        controller.listener!!.onFullscreenClicked()
        val full = shadowOf(act).nextStartedActivity
        assertEquals(Act_vimeo_fullscreenvideo::class.java.name, full.component!!.className)
        assertEquals("http://localhost/tg_2.mp4", full.getStringExtra("url"))
        assertEquals(4200L, full.getLongExtra("pos", 0L))

        // The report button starts an Intent that wraps, in EXTRA_INTENT, a SENDTO Intent with a
        // mailto URI.
        act.findViewById<View>(R.id.video_container_btn_reporting).performClick()
        val mail = shadowOf(act).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
    }

    @Test
    fun archinewsRowsPlayInline() {
        val act = open(Act_video_container_archinews::class.java, "title" to "Archinews24",
            "videos" to arrayListOf(video("A 1", "https://youtu.be/a1"), video("A 2", "https://youtu.be/a2")))
        val rv = rows(act, R.id.video_container_rview)

        assertEquals("Archinews24", act.findViewById<TextView>(R.id.video_container_txt_title).text)
        // The second row is bound to the second video, and tapping its play layout shows the
        // inline player and creates the helper.
        val row = rv.getChildViewHolder(rv.getChildAt(1)) as ArchiNewsAdapter.ArchiNewsViewHolder
        assertEquals("A 2", row.titleView.text.toString())
        row.playLayout.performClick()
        assertTrue(row.player.visibility == View.VISIBLE && row.playLayout.visibility == View.GONE)
        assertNotNull(row.playerHelper)
    }

    @Test
    fun fullscreenPlaysTheUrlImmersiveFromThePassedPositionAndKeepsItAcrossRecreation() {
        val intent = Intent(RuntimeEnvironment.getApplication(), Act_vimeo_fullscreenvideo::class.java)
            .putExtra("url", "http://localhost/tg_2.mp4").putExtra("pos", 4200L)
        val screen = Robolectric.buildActivity(Act_vimeo_fullscreenvideo::class.java, intent).setup()
        // The fullscreen screen sets immersive sticky mode on the decor view.
        assertTrue(screen.get().window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY != 0)
        val controller = screen.get().player!!
        // The player's current item is the URL from the url extra.
        assertEquals("http://localhost/tg_2.mp4", controller.player!!.currentMediaItem!!.playbackProperties!!.uri.toString())

        // After onVideoSizeChanged the player stands at the pos extra, 4200 ms.
        controller.listener!!.onVideoSizeChanged(0, 0, true)
        assertEquals(4200L, controller.player!!.currentPosition)
        controller.player!!.seekTo(9000L)

        // After a seek to 9000 ms and recreation, the new controller resumes at 9000 ms, not at
        // the Intent's 4200, so the position survives recreation.
        screen.recreate()
        val again = screen.get().player!!
        again.listener!!.onVideoSizeChanged(0, 0, true)
        assertEquals(9000L, again.player!!.currentPosition)
    }
}
