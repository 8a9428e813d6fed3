/*
 * Shows image items in a RecyclerView, each loaded from its url by Picasso. A tap goes to
 * GalleryClickListener, which is given the adapter and the tapped position. Each holder fixes its
 * image height once, from the screen width, when it is created.
 */
package app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.screen.ScreenUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.soltelio.ceramicanda.R
import app.data.ImageItem
import com.squareup.picasso.Picasso

class GalleryAdapter(@JvmField val activity: Activity, @JvmField val items: ArrayList<ImageItem>): RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    private val viewType = 1
    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type is constant for every position, so onCreateViewHolder always inflates
        // item_gallery.
        return viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GalleryViewHolder)
        {
            val item = items[position]
            Picasso.get().load(item.url).into(holder.image, null)
            // The whole item list goes to the viewer so it can page from the tapped image.
            holder.image.setOnClickListener(GalleryClickListener(this, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_gallery, parent, false)
        return GalleryViewHolder(activity, view)
    }

    inner class GalleryViewHolder(act: Activity, view: View): RecyclerView.ViewHolder(view)
    {
        val image: RoundedImageView = view.findViewById(R.id.gallery_item_img)
        init {
            val margin = act.resources.getDimensionPixelSize(2131100292)*2
            val spacing = act.resources.getDimensionPixelSize(2131100287)
            // The height is half the screen width less twice one dimension and once another. With
            // 1080 px, 16 px and 8 px this is 540 - 32 - 8 = 500 px, which becomes the image
            // height.
            val columnWidth = ScreenUtils.getMetrics(act.windowManager.defaultDisplay).widthPixels/2 - margin - spacing

            image.layoutParams.height = columnWidth
        }
    }
}
