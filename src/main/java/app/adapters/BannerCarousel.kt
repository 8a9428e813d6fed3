package app.adapters

import android.app.Activity
import android.support.v4.media.a_2
import android.view.View
import com.soltelio.ceramicanda.Data.Banner
import com.synnapps.carouselview.CarouselView
import j8.u

/**
 * Shows only the banners whose section matches the given one; the carousel is set up once, from
 * the constructor.
 */
class BannerCarousel(private val activity: Activity, private val carouselView: CarouselView, private val banners: ArrayList<Banner>, private val section: String)
{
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
            // The section match ignores case, so "Home" and "home" both select a banner.
            if (b.banner_section.equals(section, true))
            {
                selectedBanners.add(b)
            }
        }
        if (selectedBanners.isNotEmpty())
        {
            // the carousel is 5/32 as high as the width inside the side margins
            val width = (a_2.f(activity.windowManager.defaultDisplay).widthPixels - activity.resources.getDimensionPixelSize(2131100287) * 2) * 0.15625
            val params = carouselView.layoutParams
            params.height = width.toInt()
            // Positions index selectedBanners, which matches pageCount set below.
            carouselView.setImageListener { position, imageView ->
                u.d().f(selectedBanners[position].banner_image_url).b(imageView, null)
            }
            carouselView.pageCount = selectedBanners.size
            carouselView.setImageClickListener {
                // A clicked banner opens the info screen with its position as text, not the banner
                // itself.
                InfoActivity.start(activity, 1, false, GalleryDataSource(mutableListOf()), it.toString(), null)
            }
        }
        else
        {
            // With no matching banner the carousel is removed from the layout, taking no space.
            carouselView.visibility = View.GONE
        }
    }
}
