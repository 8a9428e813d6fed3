/*
 * Shows video collections as cards with an image, a title and a count label built from the size of
 * the container's videoArray. An image value of -1 selects the bundled placeholder; any other
 * value goes to Picasso as a drawable resource. Tapping the image passes the adapter, the
 * container and the constant 2 to ItemClickListener. Each holder sets its card height once from
 * the screen width.
 */
package app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.screen.ScreenUtils
import com.soltelio.ceramicanda.Data.VideoContainer
import com.soltelio.ceramicanda.R
import com.squareup.picasso.Picasso

class VideoContainerAdapter(@JvmField val activity: Activity, private val containers: ArrayList<VideoContainer>, @JvmField var screenName: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val itemViewType = 1

    override fun getItemCount(): Int {
        return containers.size
    }

    override fun getItemViewType(position: Int): Int {
        return itemViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoContainerHolder) {
            with(containers[position]) {

                if (image == -1) {
                    Picasso.get().load(R.drawable.img_placeholder).into(holder.image, null)
                } else {
                    Picasso.get().load(image).into(holder.image, null)
                }

                // The label is the count, a space, then R.string.video only when the count is
                // exactly one; 0 and 2 or more both take R.string.videos, so a count of 0 gives "0
                // " followed by the plural string.
                val videosBuilder = StringBuilder(videoArray.size.toString())
                videosBuilder.append(" ")
                if (videoArray.size == 1) videosBuilder.append(activity.getString(R.string.video))
                else videosBuilder.append(activity.getString(R.string.videos))
                val videos = videosBuilder.toString()

                holder.titleView.text = title
                holder.videosCountView.text = videos

                holder.image.setOnClickListener(ItemClickListener(this@VideoContainerAdapter, this, 2))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return VideoContainerHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_videocontainers, parent, false))
    }

    inner class VideoContainerHolder(act: Activity, v: View) : RecyclerView.ViewHolder(v) {
        var titleView: AppCompatTextView
        var videosCountView: AppCompatTextView
        var cardView: CardView
        var image: ImageView

        init {
            titleView = v.findViewById(R.id.videocontainer_item_txt_title)
            videosCountView = v.findViewById(R.id.videocontainer_item_txt_videos)
            cardView = v.findViewById(R.id.videocontainer_card)
            image = v.findViewById(R.id.videocontainer_item_img)

            //Size the card relative to the screen width
            val normalMargin = act.resources.getDimensionPixelSize(R.dimen.big_margin)
            val doubleMargin = normalMargin * 2
            // Half the screen width minus two big margins and one spacing; a 1080 px screen with
            // 16 and 8 px dimens gives 540 - 32 - 8 = 500.
            val width = ScreenUtils.getMetrics(act.windowManager.defaultDisplay).widthPixels / 2 - doubleMargin - act.resources.getDimensionPixelSize(R.dimen.recycler_view_spacing)

            // Only the height is set, so each card is as tall as that computed half-column width.
            cardView.layoutParams.height = width
        }
    }
}
