/*
 * Builds one ImageView per pager position, loads the image URL into it with Picasso, and adds it
 * to the container filling both dimensions.
 */
package app.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.data.ImageItem
import com.squareup.picasso.Picasso

/**
 * One full-screen page per image.
 */
class ImagePagerAdapter(private val context: Context, private val images: ArrayList<ImageItem>) : PagerAdapter() {

    override fun getCount(): Int = images.size

    /**
     * instantiateItem returns the view itself as the page key, so identity is the match, and
     * destroyItem removes that same view.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        Picasso.get().load(images[position].url).into(image)
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
