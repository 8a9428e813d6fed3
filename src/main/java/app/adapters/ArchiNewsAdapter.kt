/*
 * Binds each Video of the list to a reused item_video row. Each row shows the title, the YouTube
 * thumbnail taken from the video link, and a play overlay above a hidden YouTubePlayerView. Each
 * holder keeps one ThumbnailPlayerHelper: it is built on the holder's first bind, pointed at the
 * new link on later binds, and prepared after every bind. A tap on the overlay goes to
 * ViewHolderClickListener with action 1.
 */
package app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.soltelio.ceramicanda.Data.Video
import com.soltelio.ceramicanda.R
import video.ThumbnailPlayerHelper

/**
 * The archinews videos: YouTube rows like VideoAdapter's, a tap plays the row inline.
 */
class ArchiNewsAdapter(private val activity: Activity, private val videos: ArrayList<Video>, private val isGrid: Boolean, private val lifecycle: Lifecycle) : RecyclerView.Adapter<ArchiNewsAdapter.ArchiNewsViewHolder>() {

    override fun getItemCount(): Int = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ArchiNewsViewHolder {
        return ArchiNewsViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false))
    }

    /**
     * A recycled holder may still show the player of an earlier row, so every bind hides the
     * player and shows the overlay again. A null video link becomes an empty string.
     */
    override fun onBindViewHolder(holder: ArchiNewsViewHolder, position: Int) {
        val link = videos[position].video ?: ""
        holder.player.visibility = View.INVISIBLE
        holder.playLayout.visibility = View.VISIBLE
        holder.titleView.text = videos[position].title

        YouTubeAdapter.showThumbnail(link, holder.thumbnail)

        holder.playLayout.setOnClickListener(ViewHolderClickListener(holder, 1))
        val helper = holder.playerHelper
        // The helper lives with the holder, so only the holder's first bind creates it.
        if (helper == null) holder.playerHelper = ThumbnailPlayerHelper(activity, holder.player, link, holder.playLayout, true)
        else helper.loadVideo(link)
        holder.playerHelper?.prepare()
    }

    inner class ArchiNewsViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: AppCompatTextView = v.findViewById(R.id.video_item_txt_name)
        val thumbnail: ImageView = v.findViewById(R.id.video_item_img)
        @JvmField val player: YouTubePlayerView = v.findViewById(R.id.video_item_videoview)
        @JvmField val playLayout: RelativeLayout = v.findViewById(R.id.video_item_layout_play)
        @JvmField var playerHelper: ThumbnailPlayerHelper? = null

        init {
            // The same rows as the other YouTube lists.
            YouTubeAdapter.sizeCard(activity, v.findViewById(R.id.video_item_card), isGrid)
            // This runs once per holder, so each player view receives the screen's lifecycle
            // events.
            lifecycle.addObserver(player)
        }
    }
}
