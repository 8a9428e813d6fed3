/*
 * Lists videos in two kinds of row. A row whose video field holds a url plays through a YouTube
 * player wrapped by ThumbnailPlayerHelper; a row with a null or empty url is a hosted video shown
 * in an ExoPlayer PlayerView. Both kinds start each bind with the player hidden and a thumbnail
 * and play overlay visible, and taps go to ViewHolderClickListener or VideoClickListener. The
 * YouTube helper lives on its holder and is reused across binds. The hosted holder's
 * VideoPlayerController is paused when the row leaves the window and released only when
 * RecyclerView recycles the holder. isGrid chooses square half-width cards or full-width 16:9
 * cards.
 */
package app.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.screen.ScreenUtils
import com.google.android.exoplayer2.ui.PlayerView
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_video_container_tg
import com.soltelio.ceramicanda.Data.Video
import com.soltelio.ceramicanda.R
import com.squareup.picasso.Picasso
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import video.ThumbnailPlayerHelper
import video.VideoPlayerController
import java.util.regex.Pattern

class VideoAdapter(val activity: Act_video_container_tg, private val videos: ArrayList<Video>, private val isGrid: Boolean, private val lifecycle: Lifecycle) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val youtubeViewType = 1
    private val hostedViewType = 2

    override fun getItemCount(): Int {
        return videos.size
    }

    override fun getItemViewType(position: Int): Int {
        // This split is what lets the !! on video.video in the YouTube branch hold: VideoHolder is
        // only created for non-empty urls.
        return if (videos[position].video.isNullOrEmpty()) hostedViewType else youtubeViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val video = videos[position]
        if (holder is VideoHolder) {
            // Visibility is reset on every bind, because a reused holder may still show the player
            // from an earlier row.
            holder.youtubePlayerView.visibility = View.INVISIBLE
            holder.playLayout.visibility = View.VISIBLE

            holder.titleView.text = video.title

            //Extract the YouTube video id from the url to load its thumbnail
            val videoId: String
            // The lookbehind matches after youtu.be/, watch?v=, /videos/ or embed/, and the id
            // runs until #, & or ?; for example, .../watch?v=abc123&t=5 yields abc123.
            val pattern = Pattern.compile("(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*")
            val matcher = pattern.matcher(video.video!!)
            // With no match the literal "error" becomes the id, and the thumbnail request still
            // runs.
            videoId = if (matcher.find()) matcher.group() else "error"
            val thumbUrl = String.format("https://i1.ytimg.com/vi/%s/hqdefault.jpg", videoId)
            Picasso.get().load(thumbUrl).into(holder.thumbnail, null)

            holder.playLayout.setOnClickListener(ViewHolderClickListener(holder, 0))

            // The first bind creates the helper for this holder; later binds reuse it and only
            // call loadVideo with the new url. prepare runs in either case.
            video.video!!.let {
                val playerHelper = holder.playerHelper
                if (playerHelper == null) {
                    holder.playerHelper = ThumbnailPlayerHelper(activity, holder.youtubePlayerView, it, holder.playLayout, true)
                } else {
                    playerHelper.loadVideo(it)
                }
            }

            holder.playerHelper?.prepare()

        } else if (holder is HostedVideoHolder) {

            // Hosted rows go back to the thumbnail state for the same reuse reason.
            holder.exoPlayerView.visibility = View.INVISIBLE
            holder.playLayout.visibility = View.VISIBLE

            // Without an image Picasso clears the thumbnail that a recycled row still shows.
            Picasso.get().load(video.image).into(holder.thumbnail, null)

            holder.titleView.text = video.title

            holder.playLayout.setOnClickListener(VideoClickListener(holder, this, video, 0))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        // Any type other than youtubeViewType, that is hostedViewType, inflates the hosted layout.
        return if (type == youtubeViewType) VideoHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false))
        else HostedVideoHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_video_hosted, parent, false))
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // Detaching only clears playWhenReady on the player. Releasing waits for recycling, so a row
        // scrolled back into view keeps its player.
        if (holder is HostedVideoHolder) holder.hostedPlayerHelper?.player?.run { playWhenReady = false }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Releasing the helper and clearing the field means the next row bound to this holder
        // never sees the previous video's player.
        if (holder is HostedVideoHolder) holder.hostedPlayerHelper?.let {
            it.release()
            holder.hostedPlayerHelper = null
        }
    }

    inner class VideoHolder(act: Activity, v: View) : RecyclerView.ViewHolder(v) {
        val titleView: AppCompatTextView = v.findViewById(R.id.video_item_txt_name)
        val cardView: CardView = v.findViewById(R.id.video_item_card)
        val thumbnail: ImageView = v.findViewById(R.id.video_item_img)
        @JvmField val youtubePlayerView: YouTubePlayerView = v.findViewById(R.id.video_item_videoview)
        @JvmField val playLayout: RelativeLayout = v.findViewById(R.id.video_item_layout_play)
        private val layout: RelativeLayout = v.findViewById(R.id.video_item_layout)
        /**
         * Null until the first onBindViewHolder for this holder.
         */
        @JvmField var playerHelper: ThumbnailPlayerHelper? = null

        init {
            if (isGrid) {
                val normalMargin = act.resources.getDimensionPixelSize(R.dimen.big_margin)
                val doubleMargin = normalMargin * 2
                val wt = ScreenUtils.getMetrics(act.windowManager.defaultDisplay).widthPixels
                // Grid cards are square: half the width minus two big margins and one spacing, for
                // example 540 - 32 - 8 = 500 on a 1080 px screen with 16 and 8 px dimens.
                val w = wt / 2 - doubleMargin - act.resources.getDimensionPixelSize(R.dimen.recycler_view_spacing)
                cardView.layoutParams.width = w
                cardView.layoutParams.height = w
            } else {
                val normalMargin = act.resources.getDimensionPixelSize(R.dimen.recycler_view_spacing)
                val width = ScreenUtils.getMetrics(act.windowManager.defaultDisplay).widthPixels - normalMargin * 2
                // List cards span the width less the spacing on both sides; with 8 px spacing on a
                // 1080 px screen, the card is 1064 wide and 1064 × 0.5625 = 598.5, truncated to
                // 598, tall.
                cardView.layoutParams.width = width
                //16:9 card
                cardView.layoutParams.height = (width * .5625).toInt()
            }
            // Each holder registers its player view once, at creation, with the lifecycle passed
            // to the adapter.
            lifecycle.addObserver(youtubePlayerView)
        }
    }

    inner class HostedVideoHolder(act: Activity, v: View) : RecyclerView.ViewHolder(v) {
        val titleView: AppCompatTextView = v.findViewById(R.id.video_item_txt_name)
        val cardView: CardView = v.findViewById(R.id.video_item_card)
        private val layout: RelativeLayout = v.findViewById(R.id.video_item_layout)
        val thumbnail: ImageView = v.findViewById(R.id.video_item_img)
        val exoPlayerView: PlayerView = v.findViewById(R.id.video_item_exo_view)
        val playLayout: RelativeLayout = v.findViewById(R.id.video_item_layout_play)
        /**
         * Paused by onViewDetachedFromWindow, then released and cleared by onViewRecycled.
         */
        var hostedPlayerHelper: VideoPlayerController? = null

        init {
            // Same sizing as VideoHolder, without the lifecycle registration.
            if (isGrid) {
                val normalMargin = act.resources.getDimensionPixelSize(R.dimen.big_margin)
                val doubleMargin = normalMargin * 2
                val wt = ScreenUtils.getMetrics(act.windowManager.defaultDisplay).widthPixels
                val w = wt / 2 - doubleMargin - act.resources.getDimensionPixelSize(R.dimen.recycler_view_spacing)
                cardView.layoutParams.width = w
                cardView.layoutParams.height = w
            } else {
                val normalMargin = act.resources.getDimensionPixelSize(R.dimen.recycler_view_spacing)
                val width = ScreenUtils.getMetrics(act.windowManager.defaultDisplay).widthPixels - normalMargin * 2
                cardView.layoutParams.width = width
                //16:9 card
                cardView.layoutParams.height = (width * .5625).toInt()
            }
        }
    }
}
