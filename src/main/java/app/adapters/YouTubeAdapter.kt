/*
 * Binds each YouTube link to an item_video row, with the thumbnail above a hidden
 * YouTubePlayerView. The companion holds the thumbnail and card-size helpers that the other
 * YouTube lists share. Each holder sizes its card once and keeps one ThumbnailPlayerHelper,
 * created on the first bind and given the new link on later binds. A tap on the overlay swaps it
 * for the player and plays. The context must be an Activity, because it is cast for the helper and
 * for the card sizing.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.screen.ScreenUtils
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.soltelio.ceramicanda.R
import com.squareup.picasso.Picasso
import video.ThumbnailPlayerHelper
import java.util.regex.Pattern

/**
 * A list or grid of YouTube links: each row shows the video's thumbnail, a tap plays it inline.
 */
class YouTubeAdapter(private val context: Context, private val videos: ArrayList<String>, private val isGrid: Boolean, private val lifecycle: Lifecycle) : RecyclerView.Adapter<YouTubeAdapter.YouTubeHolder>() {

    override fun getItemCount(): Int = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): YouTubeHolder {
        return YouTubeHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false))
    }

    override fun onBindViewHolder(holder: YouTubeHolder, position: Int) {
        val link = videos[position]
        holder.player.visibility = View.INVISIBLE
        holder.playLayout.visibility = View.VISIBLE

        showThumbnail(link, holder.thumbnail)

        // A tap only arrives after this bind, so by then the helper below exists and play() runs
        // on the holder's current link.
        holder.playLayout.setOnClickListener {
            holder.player.visibility = View.VISIBLE
            holder.playLayout.visibility = View.GONE
            holder.playerHelper?.play()
        }
        val helper = holder.playerHelper
        if (helper == null) holder.playerHelper = ThumbnailPlayerHelper(context as Activity, holder.player, link, holder.playLayout, true)
        else helper.loadVideo(link)
        holder.playerHelper?.prepare()
    }

    inner class YouTubeHolder(v: View) : RecyclerView.ViewHolder(v) {
        val thumbnail: ImageView = v.findViewById(R.id.video_item_img)
        val player: YouTubePlayerView = v.findViewById(R.id.video_item_videoview)
        val playLayout: RelativeLayout = v.findViewById(R.id.video_item_layout_play)
        var playerHelper: ThumbnailPlayerHelper? = null

        init {
            sizeCard(context as Activity, v.findViewById(R.id.video_item_card), isGrid)
            lifecycle.addObserver(player)
        }
    }

    companion object {
        /** Shows the thumbnail of the YouTube link. */
        fun showThumbnail(link: String, thumbnail: ImageView) {
            // The id is the text after youtu.be/, watch?v=, /videos/ or embed/, up to the first #,
            // & or ?. For ".../watch?v=abc123&t=5" it is abc123. With no match, the thumbnail URL
            // is built with "error" as the id.
            val matcher = Pattern.compile("(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*").matcher(link)
            val videoId = if (matcher.find()) matcher.group() else "error"
            Picasso.get().load(String.format("https://i1.ytimg.com/vi/%s/hqdefault.jpg", videoId)).into(thumbnail, null)
        }

        /** A square half-width cell in the grid, a 16:9 row in the list. */
        fun sizeCard(activity: Activity, card: CardView, isGrid: Boolean) {
            val width = ScreenUtils.getMetrics(activity.windowManager.defaultDisplay).widthPixels
            val spacing = activity.resources.getDimensionPixelSize(R.dimen.recycler_view_spacing)
            if (isGrid) {
                // Example with a 1080 px screen and both dimens at 16 px: grid cells are 540 - 32
                // - 16 = 492 px square. List rows are 1080 - 32 = 1048 px wide and 1048 × 0.5625 =
                // 589 px high.
                card.layoutParams.width = width / 2 - activity.resources.getDimensionPixelSize(R.dimen.big_margin) * 2 - spacing
                card.layoutParams.height = card.layoutParams.width
            } else {
                card.layoutParams.width = width - spacing * 2
                card.layoutParams.height = (card.layoutParams.width * .5625).toInt()
            }
        }
    }
}
