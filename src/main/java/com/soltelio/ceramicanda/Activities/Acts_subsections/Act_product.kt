package com.soltelio.ceramicanda.Activities.Acts_subsections

import android.os.Bundle
import android.support.v4.media.a_2
import android.support.v4.media.b_2
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.soltelio.ceramicanda.Data.Product
import com.soltelio.ceramicanda.R
import app.adapters.GalleryAdapter
import imaging.ImageLoader
import kotlinx.android.synthetic.main.act_product.*
import listeners.CloseClickListener
import decorations.GridSpacingDecoration

/**
 * Detail screen for a product: header image, description and a photo gallery grid.
 */
class Act_product : AppCompatActivity() {

    companion object {
        const val VALUE = 0
    }

    lateinit var product: Product

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without extras there is no product, so the activity closes before inflating the layout.
        if(intent.extras == null) {
            finish()
            return
        } else {
            product = intent.getSerializableExtra("product") as Product
        }

        setContentView(R.layout.act_product)

        // Same sizing as the news detail: image height is display height divided by 2.2, and the
        // spacer is one dimension shorter.
        var screenHeight = a_2.f(windowManager.defaultDisplay).heightPixels / 2.2
        var screenTopSpaceHeight = screenHeight - resources.getDimensionPixelSize(2131100286)

        product_img.layoutParams.height = screenHeight.toInt()
        product_top_space.layoutParams.height = screenTopSpaceHeight.toInt()

        // push the close button below the status bar
        val params = product_img_close_white.layoutParams as RelativeLayout.LayoutParams
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        params.setMargins(0, statusBarHeight, 0, 0)

        // The gallery grid sits inside a scrolling layout, so nested scrolling is off and its size
        // is not fixed, letting it grow with its items.
        product_rview_gallery.setHasFixedSize(false)
        product_rview_gallery.setLayoutManager(GridLayoutManager(this, 2))
        product_rview_gallery.setNestedScrollingEnabled(false)
        product_rview_gallery.addItemDecoration(GridSpacingDecoration(2, resources.getDimensionPixelSize(2131100292), false, false))

        product_img_close_white.setOnClickListener(CloseClickListener(this))

        // Name and description are asserted non-null; a product without them throws here.
        product_txt_title.text = product.name!!

        b_2.l(this).v(product_txt_description, product.description!!)

        // Gallery is hidden when there is no image set or it is empty; otherwise the first image
        // also fills the header.
        if(product.images != null) {
            var gallery = product.images!!
            // A non-null gallery with a null image list throws here.
            var images = gallery.images!!
            if(images.isEmpty()) {
                product_layout_gallery.visibility = View.GONE
            } else {
                var i = ImageLoader.get()
                var url_big = gallery.getFirstImage().url
                i.load(url_big).into(product_img, null)

                // Count label, e.g. 5 images gives "5 " followed by the photos string.
                product_txt_n_gallery.text = images.size.toString() + " " + getString(R.string.photos)

                product_rview_gallery.adapter = GalleryAdapter(this, images)
            }
        } else {
            product_layout_gallery.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()

        var screenName = getString(R.string.product)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setCurrentScreen(this, screenName, javaClass.simpleName)
    }
}
