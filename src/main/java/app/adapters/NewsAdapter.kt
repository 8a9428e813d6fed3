/*
 * Lists news events in a RecyclerView using a single item layout. Binding shows the event image,
 * or the placeholder drawable when the image is null, plus the title. Image taps go to a
 * NewsEventClickListener built for that event. Each holder fixes its card height from the screen
 * width when it is created.
 */
package app.adapters

import android.app.Activity
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.soltelio.ceramicanda.Data.NewsEvent
import com.soltelio.ceramicanda.R
import com.squareup.picasso.Picasso

class NewsAdapter(@JvmField val activity: Activity, private val newsEvents: ArrayList<NewsEvent>, @JvmField var compact: Boolean, @JvmField var screenName: String):RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    private val viewType = 1

    override fun getItemCount(): Int {
        return newsEvents.size
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewsViewHolder)
        {
            val item = newsEvents[position]

            val imageUrl = item.image
            // Only a null image uses the bundled placeholder; any other value is loaded as a url.
            if (imageUrl == null)
            {
                Picasso.get().load(R.drawable.img_placeholder).into(holder.image, null)
            }
            else
            {
                Picasso.get().load(imageUrl).into(holder.image, null)
            }

            holder.titleText.text = item.title

            holder.image.setOnClickListener {
                // A new listener is made on each tap, tied to this adapter and the bound item, and
                // handed the tapped view.
                NewsEventClickListener(this@NewsAdapter, item).onClick(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_newsevent, parent, false)
        return NewsViewHolder(activity, view)
    }

    inner class NewsViewHolder(act: Activity, view: View): RecyclerView.ViewHolder(view)
    {
        val cardView: CardView = view.findViewById(R.id.newsevent_item_card)
        val titleText: AppCompatTextView = view.findViewById(R.id.newsevent_item_txt_title)
        val image: ImageView = view.findViewById(R.id.newsevent_item_img)

        init
        {
            val halfWidth = (DisplayMetrics().also { act.windowManager.defaultDisplay.getMetrics(it) }.widthPixels)/2
            // With a 1080 px screen and 16 px and 8 px dimensions, this is 540 - 32 - 8 = 500 px
            // of card height. Integer division drops the half pixel of odd widths.
            val columnWidth = halfWidth-(act.resources.getDimensionPixelSize(2131100292)*2)-(act.resources.getDimensionPixelSize(2131100287))
            cardView.layoutParams.height = columnWidth
        }
    }
}
