/*
 * Shows one tile collection in three tabs: videos, products and gallery. All three share a single
 * two-column RecyclerView under a header image and tab bar. onCreate sizes the header from the
 * screen and starts a request for items related to the collection. onSectionsLoaded maps the
 * results into products and then calls refreshTabContent for the first time. Each tab click sets
 * currentTab and calls refreshTabContent again, which swaps the adapter, recomputes the list
 * padding and realigns the list with the header's current translation.
 */
package com.soltelio.ceramicanda.Activities.Acts_subsections

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.adapters.GalleryAdapter
import app.adapters.ProductAdapter
import app.adapters.YouTubeAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.soltelio.ceramicanda.Data.Product
import com.soltelio.ceramicanda.Data.TCollection
import com.soltelio.ceramicanda.R
import app.data.LoadCallback
import app.mapping.FieldMapper
import app.section.Section
import com.squareup.picasso.Picasso
import app.parsing.CoreUtils
import kotlinx.android.synthetic.main.act_tile_collection.*
import mumble.mburger.sdk.kt.Common.MBExceptions.MBSDKInitializeException
import app.ui.media.ScrollListener
import app.banners.OkClickListener
import decorations.GridSpacingDecoration
import params.RelatedRequest
import app.callbacks.SectionListener
import app.tasks.RelatedItemsTask
import app.screen.ScreenUtils
import app.sdk.MbSdk

/** Single Collection view, part of "Collections" section */
class Act_tile_collection : AppCompatActivity(), View.OnClickListener, SectionListener {

    /**
     * Set in onCreate as topImageHeight + tabBarHeight and used as the list's top padding, so the
     * first row starts below the header. Example: a 1920 px display gives a 640 px image; with a
     * 216 px tab bar the padding is 856.
     */
    var topPadding: Int = 0
    var topImageHeight: Int = 0
    var contentHeight: Int = 0
    var listHeight: Int = 0
    var noContentMargin: Int = 0
    var isLoaded = false
    lateinit var collection: TCollection
    lateinit var products: ArrayList<Product>
    lateinit var layoutManager: GridLayoutManager
    var tabBarHeight: Int = 0
    /**
     * currentTab holds 0 for videos, productsTabIndex (1) for products or galleryTabIndex (2) for
     * gallery; onClick and refreshTabContent compare against these values.
     */
    val productsTabIndex = 1
    val galleryTabIndex = 2
    var currentTab: Int = 0

    /**
     * Returns the list's bottom padding so that a short list still fills the space below the
     * status bar, toolbar and tab bar. The result is never below the floor given by a dimension
     * resource.
     */
    fun computeBottomPadding(countElems: Int, thumbHeight: Int): Int {
        // COMPUTE BOTTOM PADDING
        val p1 = ScreenUtils.getScreenHeight(this)
        val p2 = ScreenUtils.getStatusBarHeight(this)
        val p3 = ScreenUtils.getToolbarHeight(this)
        // Example: a 2000 px screen minus a 60 px status bar, a 150 px toolbar and a 216 px tab
        // bar leaves 1574 px.
        val availableSpace = p1 - p2 - p3 - tabBarHeight
        // The division by 2 matches the two-column GridLayoutManager. rows counts full rows, and
        // rem adds one row when the count is odd.
        val rows = countElems / 2
        val rem = countElems % 2
        // Example: 5 items at 300 px each give rows 2 and rem 1, so 3 × 300 = 900 px of content
        // and 1574 − 900 = 674 px left over. For long lists this value goes negative.
        val remainingSpace = availableSpace - (rows * thumbHeight + rem * thumbHeight)
        val remainingPadding: Int
        if (ScreenUtils.isTablet(this)) {
            // Adds one spacing dimension per row, full or partial. Tablets use a different
            // dimension resource from phones.
            remainingPadding = rows * resources.getDimensionPixelSize(2131100289) + rem * resources.getDimensionPixelSize(2131100289)
        } else {
            remainingPadding = rows * resources.getDimensionPixelSize(2131100292) + rem * resources.getDimensionPixelSize(2131100292)
        }
        // Once the list is taller than the available space the sum shrinks or turns negative, and
        // the floor dimension takes over.
        return Math.max(resources.getDimensionPixelSize(2131100288), remainingSpace + remainingPadding)
    }

    fun updateContentMargins() {
        // SCROLL TO TOP POSITION,
        // NOT NECESSARILY EQUAL TO CURRENT TOP LAYOUT TRANSLATION
        layoutManager.scrollToPositionWithOffset(0, tile_collection_top_layout.translationY.toInt())

        // UPDATE NO CONTENT TEXT
        val topLayoutHeight = Math.abs(tile_collection_top_layout.translationY.toInt())
        // The "no content" text is raised by the height the header has been scrolled away, so it
        // stays centred in the visible area.
        val bottomMargin = noContentMargin + topLayoutHeight
        val params = tile_collection_txt_no_content.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, 0, bottomMargin)
    }

    /**
     * Rebuilds the list for currentTab. It dims all tabs and highlights the selected one, sets the
     * padding from the tab's item count and thumbnail height, installs a new adapter and toggles
     * between the list and the empty text. It reads products, which is lateinit, so it needs
     * onSectionsLoaded to have set products first.
     */
    fun refreshTabContent() {
        // RESET TAB ALPHAS
        tile_collection_tab_video.alpha = (0.5f)
        tile_collection_tab_products.alpha = (0.5f)
        tile_collection_tab_gallery.alpha = (0.5f)
        if (currentTab == 0) {
            // Thumbnail size is half the screen width minus spacing and side padding, one value
            // per column. Videos use it as a square height.
            val p1 = ScreenUtils.getMetrics(windowManager.defaultDisplay)
                .widthPixels
            val contentWidth = p1 / 2 - resources.getDimensionPixelSize(2131100292) * 2 - resources.getDimensionPixelSize(2131100287)
            val thumbHeight = contentWidth
            // ACTIVATE SELECTED TAB
            tile_collection_tab_video.alpha = (1f)
            tile_collection_rview.setPadding(
                resources.getDimensionPixelSize(2131100287),
                topPadding,
                resources.getDimensionPixelSize(2131100287),
                computeBottomPadding(collection.videoArray.size, thumbHeight))
            val videoArray = collection.videoArray
            val context: Context = this
            val adapter = YouTubeAdapter(context, videoArray, true, lifecycle)
            tile_collection_rview.setAdapter(adapter)
            if (collection.videoArray.isEmpty()) {
                tile_collection_txt_no_content.visibility = View.VISIBLE
                tile_collection_rview.visibility = View.INVISIBLE
            } else {
                tile_collection_txt_no_content.visibility = View.INVISIBLE
                tile_collection_rview.visibility = View.VISIBLE
            }
            updateContentMargins()
        } else if (currentTab == productsTabIndex) {
            val p = ScreenUtils.getMetrics(windowManager.defaultDisplay)
                .widthPixels
            val pv = p / 2 - resources.getDimensionPixelSize(2131100292) * 2 - resources.getDimensionPixelSize(2131100287)
            // Product thumbnails are 1.5 times as tall as they are wide. Example: a 400 px cell
            // width gives a 600 px thumbnail height.
            val th = pv * 1.5
            val thumbHeight = th.toInt()
            // ACTIVATE SELECTED TAB
            tile_collection_tab_products.alpha = (1f)
            tile_collection_rview.setPadding(
                resources.getDimensionPixelSize(2131100287),
                topPadding,
                resources.getDimensionPixelSize(2131100287),
                computeBottomPadding(products.size, thumbHeight))
            val context = this
            val productAdapter = ProductAdapter(context, products)
            tile_collection_rview.setAdapter(productAdapter)
            if (products.isEmpty()) {
                tile_collection_txt_no_content.visibility = View.VISIBLE
                tile_collection_rview.visibility = View.INVISIBLE
            } else {
                tile_collection_txt_no_content.visibility = View.INVISIBLE
                tile_collection_rview.visibility = View.VISIBLE
            }
            updateContentMargins()
        } else if (currentTab == galleryTabIndex) {
            val p1 = ScreenUtils.getMetrics(windowManager.defaultDisplay)
                .widthPixels
            val contentWidth = p1 / 2 - resources.getDimensionPixelSize(2131100292) * 2 - resources.getDimensionPixelSize(2131100287)
            val thumbHeight = contentWidth
            // ACTIVATE SELECTED TAB
            tile_collection_tab_gallery.alpha = (1f)
            // Same square thumbnails as the video tab, but counted from the collection's image
            // list.
            tile_collection_rview.setPadding(
                resources.getDimensionPixelSize(2131100287),
                topPadding,
                resources.getDimensionPixelSize(2131100287),
                computeBottomPadding(collection.images!!.images.size, thumbHeight))
            val context = this
            val adapter = GalleryAdapter(context, collection.images!!.images)
            tile_collection_rview.setAdapter(adapter)
            if (collection.images!!.images.isEmpty()) {
                tile_collection_txt_no_content.visibility = View.VISIBLE
                tile_collection_rview.visibility = View.INVISIBLE
            } else {
                tile_collection_txt_no_content.visibility = View.INVISIBLE
                tile_collection_rview.visibility = View.VISIBLE
            }
            updateContentMargins()
        }
    }

    override fun showMessage(message: String) {
        AlertDialog
            .Builder(this@Act_tile_collection)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, OkClickListener.INSTANCE)
            .create()
            .show()
    }

    /**
     * Each tab only triggers a refresh when it is not already selected, so repeated taps do not
     * rebuild the adapter.
     */
    override fun onClick(v: View?) {
        if (v != null && v.id == tile_collection_tab_video.id) {
            if (currentTab != 0) { // Current tab is products OR gallery
                currentTab = 0
                refreshTabContent()
            }
        }
        if (v != null && v.id == tile_collection_tab_products.id) {
            if (currentTab != productsTabIndex) { // Current tab is videos OR gallery
                currentTab = productsTabIndex
                refreshTabContent()
            }
        }
        if (v != null && v.id == tile_collection_tab_gallery.id) {
            if (currentTab != galleryTabIndex) { // Current tab is products OR videos
                currentTab = galleryTabIndex
                refreshTabContent()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without extras there is no collection to show, so the activity closes before inflating
        // any layout.
        val extras = intent.extras
        if (extras == null) {
            finish()
            return
        }
        collection = intent.getSerializableExtra("collection") as TCollection
        setContentView(R.layout.act_tile_collection)

        // MEASURE STUFF
        tile_collection_statusbar_padding.layoutParams.height = ScreenUtils.getStatusBarHeight(this)
        tile_collection_toolbar_title.layoutParams.height = ScreenUtils.getToolbarHeight(this)
        // The tab bar is a fraction of the screen width: one eighth on tablets and one fifth on
        // phones. Example: a 1080 px phone gives 216 px.
        if (ScreenUtils.isTablet(this)) {
            tabBarHeight = ScreenUtils.getScreenWidth(this) / 8
        } else {
            tabBarHeight = ScreenUtils.getScreenWidth(this) / 5
        }
        topImageHeight = ScreenUtils.getDisplayHeight(this) / 3
        topPadding = topImageHeight + tabBarHeight
        contentHeight = topImageHeight - ScreenUtils.getToolbarHeight(this) - ScreenUtils.getStatusBarHeight(this)
        listHeight = contentHeight - resources.getDimensionPixelSize(2131100319)
        val startingMargin = resources.getDimensionPixelSize(2131100319)
        // Places the "no content" text roughly halfway down the space under the header, offset by
        // half of a dimension resource. updateContentMargins later adds the scroll translation to
        // this value.
        noContentMargin = (ScreenUtils.getScreenHeight(this) - topPadding) / 2 - resources.getDimensionPixelSize(2131100316) / 2
        var params = tile_collection_txt_no_content.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, 0, noContentMargin)
        tile_collection_top_layout_img_layout.layoutParams.height = topImageHeight
        tile_collection_top_layout_tabbar.layoutParams.height = tabBarHeight

        // RECYCLERVIEW
        layoutManager = GridLayoutManager(this, 2)
        // Two columns here match the halving in computeBottomPadding and in the thumbnail widths.
        tile_collection_rview.setLayoutManager(layoutManager)
        tile_collection_rview.addItemDecoration(GridSpacingDecoration(2,
            resources.getDimensionPixelSize(2131100292), false, false))
        tile_collection_rview.addOnScrollListener(ScrollListener(this))

        // ADJUST TOOLBAR MARGIN ACCORDING TO STATUS-BAR HEIGHT
        params = tile_collection_toolbar.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0)

        // SET UI LISTENERS
        tile_collection_tab_video.setOnClickListener(this)
        tile_collection_tab_products.setOnClickListener(this)
        tile_collection_tab_gallery.setOnClickListener(this)

        // REQUEST ITEMS RELATED TO THIS COLLECTION
        val requestFields = ArrayList<Any>()
        // The request carries the collection id behind the "related-to|" prefix.
        val query = "related-to|" + collection.id
        val reqBodyHead = RelatedRequest("", query)
        requestFields.add(reqBodyHead)
        // The SDK configuration must exist before the task is built; otherwise onCreate throws and
        // the screen never starts.
        if (MbSdk.config == null) {
            val message: String = getString(R.string.exception_sdk_not_initialized)
            throw MBSDKInitializeException(message)
        }
        // The activity implements SectionListener and is passed into the task. The loaded sections
        // arrive in onSectionsLoaded, which fills products and shows the content.
        val task = RelatedItemsTask(
            this,
            473L,
            requestFields, this, true)
        task.execute()

        // TOOLBAR
        setSupportActionBar(tile_collection_toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reports the screen to Firebase Analytics on every resume, using a string resource as the
     * screen name and the class's simple name.
     */
    override fun onResume() {
        super.onResume()
        val analyticsName = getString(R.string.tile_collections_item)
        val analytics = FirebaseAnalytics.getInstance(this)
        val analyticsClassName = this::class.java.simpleName
        analytics
            .setCurrentScreen(this, analyticsName, analyticsClassName)
    }

    /**
     * Turns each loaded section into a Product by copying its name, images and description fields.
     * It replaces products, fills the header texts and the placeholder header image, then renders
     * the current tab.
     */
    override fun onSectionsLoaded(list: ArrayList<Section>, sectionId: Long, callback: LoadCallback) {
        val tempProducts = ArrayList<Product>()
        // The mapper's keys and values are identical, so each section field is copied into the
        // Product field of the same name.
        val mapper = FieldMapper(9)
        (mapper.mapping as HashMap<String, String>)["name"] = "name"
        (mapper.mapping as HashMap<String, String>)["images"] = "images"
        (mapper.mapping as HashMap<String, String>)["description"] = "description"
        for (elem in list) {
            val product = Product()
            CoreUtils.applyElementsToFields(elem, mapper, product, false)
            tempProducts.add(product)
        }
        // products is assigned here before refreshTabContent runs; refreshTabContent reads it
        // directly.
        products = tempProducts
        Picasso
            .get()
            .load(R.drawable.img_placeholder)
            .into(tile_collection_top_layout_img, null)
        tile_collection_top_layout_txt_name.text = collection.name
        tile_collection_toolbar_title.text = collection.name

        // REFRESH CONTENT (PRODUCTS, VIDEOS, GALLERY)
        refreshTabContent()
        // The spinner is hidden and the content layout shown only after the first tab has been
        // rendered.
        tile_collection_pbar.stopSpinning()
        tile_collection_pbar.visibility = View.INVISIBLE
        tile_collection_layout.visibility = View.VISIBLE
    }
}
