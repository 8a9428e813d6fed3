/*
 * Exercises the section pages reached from the home tiles and the screens they lead to, against
 * the CMS started by startCms. page builds a throwaway host activity, fires the tile's
 * SectionClickListener, then builds whatever activity that click started and waits for its
 * content; click and row turn a tap or a list position into the started intent or the laid-out row
 * view. collection and gallery build TCollection objects and galleries whose image URLs point at
 * the CMS files, so screens can also be opened straight from extras. Most tests follow one started
 * intent after another: section card, list screen, item, image viewer.
 */
package com.soltelio.ceramicanda.Activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.adapters.HomeAdapter
import app.adapters.SectionClickListener
import app.data.ImageItem
import app.formatting.DataTextFormatter
import app.model.ImageGallery
import app.ui.media.ScrollListener
import com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_images
import com.soltelio.ceramicanda.Activities.Acts_subsections.*
import com.soltelio.ceramicanda.Data.*
import com.soltelio.ceramicanda.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.startCms
import start.waitFor
import video.BannerRepository
import java.time.Duration

/** Jobs 3 to 8: the section pages, the tile collections, the product and the image viewer, on the CMS stand-in. */
@RunWith(RobolectricTestRunner::class)
class SectionPagesTest {

    private val cms = startCms()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Robolectric creates the manifest's providers only on demand; Picasso's must exist first.
        start.installProviders()
        // Replaces the shared repository before each test with one cached banner of section
        // ceramicanda.
        BannerRepository.instance = BannerRepository().apply { banners = arrayListOf(Banner().apply { banner_section = "ceramicanda" }) }
    }

    @After
    fun stop() = cms.stop()

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /** The page a home tile of this type opens, once its content is shown. */
    private fun page(type: Int): Activity {
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The listener is called with a null view and an adapter with no video and no sections;
        // HomeCategory(type, 0) decides which page starts.
        SectionClickListener(HomeCategory(type, 0), HomeAdapter(home, null, arrayListOf(), home.lifecycle)).onClick(null)
        val page: Activity = open(shadowOf(home).nextStartedActivity)
        waitFor { page.findViewById<View>(R.id.main_sec_layout).visibility == View.VISIBLE }
        return page
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun click(a: Activity, view: View): Intent {
        view.performClick()
        // nextStartedActivity also removes the intent from Robolectric's queue, so each click
        // reads its own intent.
        return shadowOf(a).nextStartedActivity
    }

    private fun click(a: Activity, id: Int) = click(a, a.findViewById<View>(id))

    /** The laid out row of a screen's list. */
    private fun row(a: Activity, listId: Int, position: Int): View {
        val list = a.findViewById<RecyclerView>(listId)
        // Layout on a 1080 by 1920 frame creates the rows; findViewByPosition only finds rows that
        // layout created, and !! fails for a position that was not laid out.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.layoutManager!!.findViewByPosition(position)!!
    }

    private fun gallery(vararg names: String) =
        ImageGallery(1, "images", names.mapTo(ArrayList()) { ImageItem(1, cms.url() + "/files/" + it, "image/png", 1) })

    private fun collection(id: Long, videos: String, vararg images: String) =
        TCollection().apply { this.id = id; name = "Collection $id"; this.videos = videos; this.images = gallery(*images) }

    private fun tileCollection(collection: TCollection): Act_tile_collection {
        val act: Act_tile_collection = open(Intent(app, Act_tile_collection::class.java).putExtra("collection", collection))
        waitFor { act.findViewById<View>(R.id.tile_collection_layout).visibility == View.VISIBLE }
        return act
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> list(intent: Intent, key: String) = intent.getSerializableExtra(key) as ArrayList<T>

    @Test
    fun sectionPageFillsItsCardsAndEachTypeOpensItsScreen() {
        // type 0: 466 is type 3 and sorted by order, 467 is type 4 and counts its videos
        var page = page(0)
        assertEquals("Rubrica TV", text(page, R.id.main_sec_card_1_txt_title))
        assertEquals("3 items", text(page, R.id.main_sec_card_1_txt_data))
        assertEquals("3 companies · 9 videos", text(page, R.id.main_sec_card_2_txt_data))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.bottom_banner_switcher).visibility)
        var next = click(page, R.id.main_sec_card_1)
        assertEquals(Act_video_container::class.java.name, next.component!!.className)
        // The links must come in order 1, 2, 3, which checks the sort by order.
        assertEquals((1..3).map { "https://www.youtube.com/watch?v=sample0030$it" }, list<String>(next, "videos"))
        assertTrue(next.getBooleanExtra("grid", false))
        next = click(page, R.id.main_sec_card_2)
        assertEquals(Act_video_containers::class.java.name, next.component!!.className)
        // Index 1 is the second container, whose video array must hold three entries.
        assertEquals(3, list<VideoContainer>(next, "videoContainers")[1].videoArray.size)

        // dstretto: 471 is type 0, 470 type 1
        page = page(2)
        assertEquals(View.GONE, page.findViewById<View>(R.id.bottom_banner_switcher).visibility)
        next = click(page, R.id.main_sec_card_1)
        assertEquals(Act_video_container_tg::class.java.name, next.component!!.className)
        // Index 1 picks the second video; its hosted_video URL must point at the CMS files.
        assertEquals(cms.url() + "/files/tg_2.mp4", list<Video>(next, "videos")[1].hosted_video)
        next = click(page, R.id.main_sec_card_2)
        assertEquals(Act_pdf_list::class.java.name, next.component!!.className)
        assertEquals(cms.url() + "/files/il_distretto_1.pdf", list<PDF>(next, "pdf_list")[0].pdf!![0])
        // The PDF list opened from this card must show the job button.
        assertTrue(next.getBooleanExtra("showButton", false))

        // allfortiles: 500 has no title, so its card shows no text; it is type 2
        page = page(4)
        assertEquals(View.GONE, page.findViewById<View>(R.id.main_sec_card_1_layout_txt).visibility)
        next = click(page, R.id.main_sec_card_1)
        assertEquals(Act_news_events_list::class.java.name, next.component!!.className)
        assertEquals("All for tiles news 1", list<NewsEvent>(next, "newsEvents")[0].title)
    }

    @Test
    fun archinewsAndTilesCountsAndOpensTheVideosAndTheCollections() {
        val page = page(1)
        assertEquals("3 videos", text(page, R.id.main_sec_card_1_txt_data))
        assertEquals("3 collections · 6 videos", text(page, R.id.main_sec_card_2_txt_data))
        var next = click(page, R.id.main_sec_card_1)
        assertEquals(Act_video_container_archinews::class.java.name, next.component!!.className)
        assertEquals("Archinews video 2", list<Video>(next, "videos")[1].title)
        next = click(page, R.id.main_sec_card_2)
        assertEquals(Act_tile_collections::class.java.name, next.component!!.className)
        // The collections must arrive in the order 113, 114, 115.
        assertEquals(listOf(113L, 114L, 115L), list<TCollection>(next, "TCollections").map { it.id })
    }

    @Test
    fun tileCollectionsCountVideosAndOpenTheCollection() {
        // The collections screen is built from the very intent the archinews card started.
        val collections: Act_tile_collections = open(click(page(1), R.id.main_sec_card_2))
        // Row 0 has one video and reads singular; row 1 below has two and reads plural.
        assertEquals("1 video", row(collections, R.id.collections_rview, 0).findViewById<TextView>(R.id.collection_item_txt_videos).text)
        val second = row(collections, R.id.collections_rview, 1)
        assertEquals("2 videos", second.findViewById<TextView>(R.id.collection_item_txt_videos).text)
        val next = click(collections, second.findViewById<View>(R.id.collection_item_img))
        // Tapping the second row's image must pass collection 114, in line with the order above.
        assertEquals(114L, (next.getSerializableExtra("collection") as TCollection).id)
    }

    @Test
    fun tileCollectionTabsShowTheirListsOrTheEmptyTextAndTheHeaderScrollsAway() {
        // Collection 113 has one video link and two images and counts as full; 999 has neither, so
        // each of its tabs must show zero rows and the no-content text.
        for ((collection, full) in listOf(collection(113, "https://youtu.be/a", "1.png", "2.png") to true, collection(999, "") to false)) {
            val act = tileCollection(collection)
            assertEquals("Collection ${collection.id}", text(act, R.id.tile_collection_top_layout_txt_name))
            // Counts expected when full: two products, two gallery images and one video.
            for ((tab, count) in listOf(R.id.tile_collection_tab_products to 2, R.id.tile_collection_tab_gallery to 2, R.id.tile_collection_tab_video to 1)) {
                act.findViewById<View>(tab).performClick()
                assertEquals(if (full) count else 0, act.findViewById<RecyclerView>(R.id.tile_collection_rview).adapter!!.itemCount)
                // The no-content text is visible exactly when the collection is not full.
                assertEquals(full, act.findViewById<View>(R.id.tile_collection_txt_no_content).visibility != View.VISIBLE)
            }
        }
        val act = tileCollection(collection(113, ""))
        val list = act.findViewById<RecyclerView>(R.id.tile_collection_rview)
        // Scrolling by twice the header's height moves it only by its height: with contentHeight
        // h, dy 2h must leave translationY at -h.
        ScrollListener(act).onScrolled(list, 0, act.contentHeight * 2)
        assertEquals(-act.contentHeight.toFloat(), act.findViewById<View>(R.id.tile_collection_top_layout).translationY)
        // Idling the main looper for a second lets posted or animated work finish before the
        // toolbar background is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.tile_collection_toolbar_bg).visibility)
        // Scrolling back by h must return the header to 0 and, after idling, hide the toolbar
        // background again.
        ScrollListener(act).onScrolled(list, 0, -act.contentHeight)
        assertEquals(0f, act.findViewById<View>(R.id.tile_collection_top_layout).translationY)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, act.findViewById<View>(R.id.tile_collection_toolbar_bg).visibility)
    }

    @Test
    fun productShowsItsTextAndPhotosAndOpensTheViewer() {
        val collection = tileCollection(collection(113, ""))
        collection.findViewById<View>(R.id.tile_collection_tab_products).performClick()
        // The products tab is selected first, so row 0 of the shared list is a product row with
        // its image.
        val product: Act_product = open(click(collection, row(collection, R.id.tile_collection_rview, 0).findViewById<View>(R.id.product_item_img)))
        assertEquals("Tile 1-1", text(product, R.id.product_txt_title))
        val description = text(product, R.id.product_txt_description)
        assertTrue(description.contains("Glazed porcelain stoneware"))
        // No ** left in the text shows the description's markdown was rendered rather than shown
        // raw.
        assertFalse(description.contains("**"))
        assertEquals("3 photos", text(product, R.id.product_txt_n_gallery))
        // Gallery row 1 must open the viewer at index 1 with all three images.
        val next = click(product, row(product, R.id.product_rview_gallery, 1))
        assertEquals(Act_images::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("cur_index", -1))
        assertEquals(3, list<ImageItem>(next, "images").size)
    }

    @Test
    fun imageViewerOpensAtTheIndexAndSharesTheImage() {
        // The product comes straight from the extra, so only its image files are read from the
        // CMS.
        val product: Act_product = open(Intent(app, Act_product::class.java).putExtra("product",
            Product().apply { name = "Tile"; description = "text"; images = gallery("1.png", "2.png", "3.png") }))
        val viewer: Act_images = open(click(product, row(product, R.id.product_rview_gallery, 2)))
        assertEquals(2, viewer.findViewById<ViewPager>(R.id.image_fullscreen_pager).currentItem)
        viewer.findViewById<View>(R.id.image_fullscreen_img_share).performClick()
        // The share intent is not started by the click itself, so the test polls with peek, which
        // leaves the intent queued for the next line.
        waitFor { shadowOf(viewer).peekNextStartedActivity() != null }
        val share = shadowOf(viewer).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/*", share.type)
        // The image must be shared as a stream URI whose path ends in shared_image.jpg.
        assertTrue(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("shared_image.jpg"))
    }

    @Test
    fun countTextSaysOneOrMany() {
        // The first number is a section id that picks the wording and the others are counts: a
        // count of 1 gives the singular, 2 or 5 the plural, and 472 and 467 join their two counts
        // with a middle dot.
        assertEquals("1 item", DataTextFormatter.format(app, 469, 1, 0))
        assertEquals("1 collection · 1 video", DataTextFormatter.format(app, 472, 1, 1))
        assertEquals("2 companies · 5 videos", DataTextFormatter.format(app, 467, 2, 5))
    }
}
