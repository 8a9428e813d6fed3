/*
 * Shows the banners whose section matches a given name in a carousel, set up from the constructor.
 * setUpCarousel filters them into selectedBanners, which the image and click callbacks index by
 * page position. When no banner matches, the carousel is hidden instead.
 */
package app.adapters

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.screen.ScreenUtils
import com.soltelio.ceramicanda.Data.Banner
import com.synnapps.carouselview.CarouselView
import com.squareup.picasso.Picasso

class BannerCarousel(private val activity: Activity, private val carouselView: CarouselView, private val banners: ArrayList<Banner>, private val section: String)
{
    /**
     * The init block assigns this, so it is set before any callback reads it. Each setUpCarousel
     * call rebuilds it from scratch.
     */
    lateinit var selectedBanners: ArrayList<Banner>

    init
    {
        setUpCarousel()
    }

    fun setUpCarousel()
    {
        selectedBanners = ArrayList()
        for (b in banners)
        {
            // Case is ignored, so a section of "Home" also picks banners tagged "home".
            if (b.banner_section.equals(section, true))
            {
                selectedBanners.add(b)
            }
        }
        if (selectedBanners.isNotEmpty())
        {
            // the carousel is 5/32 as high as the width inside the side margins
            val width = (ScreenUtils.getMetrics(activity.windowManager.defaultDisplay).widthPixels - activity.resources.getDimensionPixelSize(2131100287) * 2) * 0.15625
            val params = carouselView.layoutParams
            // A 1080 px screen with a 16 px margin dimension gives (1080 - 32) * 0.15625 = 163.75,
            // which toInt truncates to 163.
            params.height = width.toInt()
            carouselView.setImageListener { position, imageView ->
                Picasso.get().load(selectedBanners[position].image).into(imageView, null)
            }
            carouselView.pageCount = selectedBanners.size
            carouselView.setImageClickListener {
                // A clicked banner opens its link.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(selectedBanners[it].link)))
            }
        }
        else
        {
            carouselView.visibility = View.GONE
        }
    }
}
