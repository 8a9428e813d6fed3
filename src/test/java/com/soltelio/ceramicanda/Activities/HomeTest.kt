/*
 * Checks the home screen against the CMS served by startCms: the header video, the cached banners
 * and their carousel, the six category tiles and the logo. Before each test the providers are
 * installed, a fresh CMS is started and the BannerRepository singleton is replaced, so banners
 * cached by an earlier test cannot carry over. openHome waits until the progress bar is gone or a
 * dialog appears, and bind builds and binds a view holder straight from the list's HomeAdapter, so
 * rows can be checked without laying the list out.
 */
package com.soltelio.ceramicanda.Activities

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.adapters.HomeAdapter
import app.data.LoadCallback
import app.sdk.MbSdk
import cms.CmsServer
import com.soltelio.ceramicanda.Data.AppSection
import com.soltelio.ceramicanda.Data.EvidenceVideo
import com.soltelio.ceramicanda.R
import com.synnapps.carouselview.CarouselView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.installProviders
import start.startCms
import start.waitFor
import video.BannerRepository

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Started anew in startServer for every test and stopped in stopServer.
     */
    private lateinit var server: CmsServer

    @Before
    fun startServer() {
        installProviders()
        server = startCms()
        BannerRepository.instance = BannerRepository()
    }

    @After
    fun stopServer() = server.stop()

    private fun openHome(): Act_home {
        val home = Robolectric.buildActivity(Act_home::class.java).setup().get()
        // Either condition ends the wait, so the error test returns as soon as its dialog exists.
        waitFor { home.findViewById<View>(R.id.home_pbar).visibility == View.GONE || ShadowDialog.getLatestDialog() != null }
        return home
    }

    private fun bind(home: Act_home, position: Int): RecyclerView.ViewHolder {
        val list = home.findViewById<RecyclerView>(R.id.home_rview)
        val adapter = list.adapter as HomeAdapter
        // The holder is never attached to the list; it only shows what the adapter binds for the
        // view type at that position.
        return adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }
    }

    @Test
    fun homeShowsTheStandInContent() {
        val home = openHome()
        // 499: the YouTube header with the video's name
        val header = bind(home, 0).itemView
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.home_header_video).visibility)
        assertEquals("Showroom tour 2024", header.findViewById<TextView>(R.id.home_header_video_name).text.toString())
        // 475: every banner cached, the carousel shows those of "home"; a tap opens the banner's link
        assertEquals(8, BannerRepository.instance!!.banners!!.size)
        val carousel = home.findViewById<CarouselView>(R.id.bottom_banner_switcher)
        assertEquals(2, carousel.pageCount)
        (carousel.getChildAt(0) as ViewPager).getChildAt(0).performClick()
        val banner = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, banner.action)
        assertEquals(server.url() + "/pages/home_1.html", banner.dataString)
        // six tiles, each opening its page by HomeCategory.type
        assertEquals(7, home.findViewById<RecyclerView>(R.id.home_rview).adapter!!.itemCount)
        // Indexed by tile type; the null entry is type 1, which opens the archinews tile screen
        // and carries no first_section extra.
        val firstSections = listOf(466L, null, 471L, 461L, 500L, 494L)
        for (type in 0..5) {
            bind(home, type + 1).itemView.findViewById<View>(R.id.home_item_img).performClick()
            val page = shadowOf(home).nextStartedActivity
            if (type == 1) {
                assertEquals(Act_archinews_tiles::class.java.name, page.component!!.className)
            } else {
                assertEquals(Act_main_section::class.java.name, page.component!!.className)
                assertEquals(firstSections[type], (page.getSerializableExtra("first_section") as AppSection).id)
            }
        }
        // the logo opens the contacts
        home.findViewById<View>(R.id.home_splash_logo).performClick()
        assertEquals(Act_contacts::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun headerFollowsTheVideoData() {
        val home = openHome()
        val list = home.findViewById<RecyclerView>(R.id.home_rview)
        fun header(video: EvidenceVideo?): View {
            // A new adapter with no sections is built for each video value, so only the header is
            // bound and the list's own adapter is left alone.
            val adapter = HomeAdapter(home, video, ArrayList(), home.lifecycle)
            return adapter.createViewHolder(list, adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }.itemView
        }
        // A hosted link must select the player view over the placeholder; the null case below must
        // hide the header video and show the placeholder.
        val hosted = header(EvidenceVideo().apply { name = "Hosted"; hostedVideoLink = server.url() + "/files/header.mp4" })
        assertEquals(View.VISIBLE, hosted.findViewById<View>(R.id.home_header_video_exo_view).visibility)
        assertEquals(View.GONE, hosted.findViewById<View>(R.id.home_header_video_placeholder).visibility)
        val none = header(null)
        assertEquals(View.GONE, none.findViewById<View>(R.id.home_header_video).visibility)
        assertEquals(View.VISIBLE, none.findViewById<View>(R.id.home_header_video_placeholder).visibility)

        // an empty answer for 499: the placeholder, and the banner request still follows
        val loaded = list.adapter
        // An empty result for block 499 makes the screen install a new adapter; the identity check
        // waits for that replacement before the new header is bound.
        home.onSectionsLoaded(ArrayList(), 499L, LoadCallback(499L, -1))
        waitFor { list.adapter !== loaded }
        assertEquals(View.VISIBLE, bind(home, 0).itemView.findViewById<View>(R.id.home_header_video_placeholder).visibility)
    }

    @Test
    fun cmsErrorShowsTheMessage() {
        // Prefixing every request path with /none makes the CMS answer 404, and the dialog must
        // show that status and the block id.
        MbSdk.serverUrl = server.url() + "/none"
        openHome()
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals("CMS error 404 for block 499", message.text.toString())
    }
}
