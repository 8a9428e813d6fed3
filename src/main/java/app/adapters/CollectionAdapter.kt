/*
 * Lists collections in a RecyclerView with one layout for every row. Each bind sets the
 * placeholder drawable as the cover and the collection name as the title. It also shows a video
 * count with a singular or plural label and sends cover clicks to ItemClickListener. Each holder
 * fixes its cover height from the screen width when it is created.
 */
package app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.screen.ScreenUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.soltelio.ceramicanda.Data.TCollection
import com.soltelio.ceramicanda.R
import com.squareup.picasso.Picasso

class CollectionAdapter(@JvmField val activity: Activity, private val collections: ArrayList<TCollection>): RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    private val viewType = 1
    override fun getItemCount(): Int {
        return collections.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type is always the same constant, so onCreateViewHolder ignores it and always
        // inflates item_collection.
        return viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CollectionViewHolder)
        {
            val item = collections[position]
            Picasso.get().load(R.drawable.img_placeholder).into(holder.coverImage, null)

            val builder = StringBuilder(item.videoArray.size.toString()).append(" ")
            // Only exactly one video takes the singular string. Counts of 0 or 3 give "0 " or "3 "
            // followed by the plural string.
            if (item.videoArray.size == 1)
            {
                builder.append(activity.getString(R.string.video))
            }
            else
            {
                builder.append(activity.getString(R.string.videos))
            }

            holder.titleText.text = item.name
            holder.videosText.text = builder.toString()
            holder.coverImage.setOnClickListener(ItemClickListener(this, item, 0))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_collection, parent, false)
        return CollectionViewHolder(activity, view)
    }

    inner class CollectionViewHolder(act: Activity, view: View): RecyclerView.ViewHolder(view)
    {
        val titleText: AppCompatTextView = view.findViewById(R.id.collection_item_txt_title)
        val videosText: AppCompatTextView = view.findViewById(R.id.collection_item_txt_videos)
        val coverImage: RoundedImageView = view.findViewById(R.id.collection_item_img)
        init {
            val spacing = act.resources.getDimensionPixelSize(2131100292)*2
            // Integer division truncates here. On a 1080 px screen with a 16 px dimension, 1080/2
            // - 32 = 508 px, which is used as the cover height.
            val columnWidth = ScreenUtils.getMetrics(act.windowManager.defaultDisplay).widthPixels/2 - spacing

            coverImage.layoutParams.height = columnWidth
        }
    }
}
