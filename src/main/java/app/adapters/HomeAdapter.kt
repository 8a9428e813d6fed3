/*
 * Feeds a home list whose position 0 is a video header and whose later positions are category
 * tiles from hostedItems. Using evidenceVideo, getItemViewType chooses between a YouTube header, a
 * header for a directly hosted video, and the tile type. onCreateViewHolder inflates the matching
 * layout and onBindViewHolder fills it. The YouTube header reuses a ThumbnailPlayerHelper kept on
 * its holder. The hosted header builds a new VideoPlayerController on each bind and routes its
 * fullscreen event to HostedVideoFullscreenListener.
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
import app.screen.ScreenUtils
import com.google.android.exoplayer2.ui.PlayerView
import com.soltelio.ceramicanda.Data.EvidenceVideo
import com.soltelio.ceramicanda.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.soltelio.ceramicanda.Data.HomeCategory
import com.squareup.picasso.Picasso
import video.ThumbnailPlayerHelper
import video.VideoPlayerController

class HomeAdapter(@JvmField val activity: Activity, @JvmField val evidenceVideo: EvidenceVideo?, private val hostedItems: ArrayList<HomeCategory>, private val lifecycle: Lifecycle): RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Type 1 marks category tiles and type 2 the hosted video header. The YouTube header uses the
     * literal 0 in both getItemViewType and onCreateViewHolder.
     */
    private val itemType = 1
    private val headerType = 2

    override fun getItemCount(): Int {
        // One extra slot holds the header, which is present even without an evidenceVideo. For
        // example, 3 categories give 4 rows.
        return hostedItems.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0)
        {
            // a video without a YouTube link is shown in the hosted video header
            if (evidenceVideo != null && evidenceVideo.ytVideoLink.isNullOrEmpty())
            {
                headerType
            }
            else
            {
                // This branch is also reached when evidenceVideo is null, so the YouTube header
                // then shows its placeholder.
                0
            }
        }
        else
        {
            itemType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HomeItemViewHolder)
        {
            // The index is shifted by one because position 0 holds the header, so position 1 binds
            // hostedItems[0].
            val item = hostedItems[position-1]

            Picasso.get().load(item.imageResId).into(holder.image, null)
            holder.image.setOnClickListener(SectionClickListener(item, this))
        }
        else if (holder is HomeHeaderViewHolder)
        {
            if (evidenceVideo != null)
            {
                holder.youtubeView.visibility = View.VISIBLE
                holder.placeholder.visibility = View.GONE
                holder.evidenceText.visibility = View.VISIBLE
                holder.nameText.visibility = View.VISIBLE

                holder.nameText.text = evidenceVideo.name

                // This holder type is only chosen with a non-null evidenceVideo when ytVideoLink
                // is non-null and non-empty, so the assertion holds here.
                val ytVideoId = evidenceVideo.ytVideoLink!!

                var helper = holder.playerHelper
                // The helper is made once per holder from the view and the video id. A recycled
                // holder keeps it and only switches the video with loadVideo.
                if (helper == null)
                {
                    helper = ThumbnailPlayerHelper(activity, holder.youtubeView, ytVideoId)
                    holder.playerHelper = helper
                }
                else
                {
                    helper.loadVideo(ytVideoId)
                }
                // prepare runs after both paths, on every bind.
                helper.prepare()
            }
            else
            {
                holder.youtubeView.visibility = View.GONE
                holder.placeholder.visibility = View.VISIBLE
                holder.evidenceText.visibility = View.GONE
                holder.nameText.visibility = View.GONE
            }
        }
        else if (holder is HostedVideoViewHolder)
        {
            if (evidenceVideo != null)
            {
                if (evidenceVideo.hostedVideoLink != null)
                {
                    holder.exoView.visibility = View.VISIBLE
                    holder.placeholder.visibility = View.GONE
                    holder.evidenceText.visibility = View.VISIBLE
                    holder.nameText.visibility = View.VISIBLE

                    holder.nameText.text = evidenceVideo.name

                    // A new controller is configured in this order and built on every bind, and
                    // the result replaces any controller already stored on the holder. Fullscreen
                    // clicks go to HostedVideoFullscreenListener with this holder and adapter.
                    val exoBuilder = VideoPlayerController.Builder(activity, holder.exoView)
                    exoBuilder.setAutoPlay(true)
                    exoBuilder.setShowFullscreenButton(false)
                    exoBuilder.setSources(arrayOf(evidenceVideo.hostedVideoLink))
                    exoBuilder.prepare()
                    exoBuilder.setResizeMode(-1)
                    exoBuilder.setListener(HostedVideoFullscreenListener(holder, this))
                    exoBuilder.setUp()

                    val helper = exoBuilder.build()
                    holder.exoHelper = helper
                }
                else
                {
                    holder.exoView.visibility = View.GONE
                    holder.placeholder.visibility = View.VISIBLE
                    holder.evidenceText.visibility = View.GONE
                    holder.nameText.visibility = View.GONE
                }
            }
            else
            {
                holder.exoView.visibility = View.GONE
                holder.placeholder.visibility = View.VISIBLE
                holder.evidenceText.visibility = View.GONE
                holder.nameText.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 1 and 0 get their own layouts. The only other value getItemViewType returns is
        // headerType, which falls through to the hosted video header.
        return if (viewType == itemType)
        {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_home_item, parent, false)
            HomeItemViewHolder(activity, view)
        }
        else if (viewType == 0)
        {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_home_header, parent, false)
            HomeHeaderViewHolder(view)
        }
        else
        {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_home_header_hosted, parent, false)
            HostedVideoViewHolder(view)
        }
    }

    inner class HomeItemViewHolder(act: Activity, view: View): RecyclerView.ViewHolder(view)
    {
        val image: ImageView = view.findViewById(R.id.home_item_img)
        init {
            // The tile height is half the screen width less twice a dimension. A 1080 px screen
            // and a 16 px dimension give 540 - 32 = 508 px.
            val columnWidth = (ScreenUtils.getMetrics(act.windowManager.defaultDisplay).widthPixels)/2 - (act.resources.getDimensionPixelSize(2131100287)*2)
            image.layoutParams.height = columnWidth
        }
    }

    inner class HomeHeaderViewHolder(view: View): RecyclerView.ViewHolder(view)
    {
        val layout: RelativeLayout = view.findViewById(R.id.home_header_layout_video)
        val youtubeView: YouTubePlayerView = view.findViewById(R.id.home_header_video)
        val evidenceText: AppCompatTextView = view.findViewById(R.id.home_header_video_evidence_txt)
        val nameText: AppCompatTextView = view.findViewById(R.id.home_header_video_name)
        val placeholder: ImageView = view.findViewById(R.id.home_header_video_placeholder)
        /**
         * This is null until the first bind with an evidenceVideo creates it.
         */
        var playerHelper: ThumbnailPlayerHelper? = null
        init {
            // 16:9 video frame
            val height = (ScreenUtils.getMetrics(activity.windowManager.defaultDisplay).widthPixels*0.5625)
            // A 1080 px wide screen gives 1080 * 0.5625 = 607.5, which is truncated to a 607 px
            // frame.
            layout.layoutParams.height = height.toInt()
            // Registers the YouTube view as an observer of the passed lifecycle, once per holder
            // creation, so it receives that lifecycle's events.
            lifecycle.addObserver(youtubeView)
        }
    }

    inner class HostedVideoViewHolder(view: View): RecyclerView.ViewHolder(view)
    {
        val layout: RelativeLayout = view.findViewById(R.id.home_header_layout_video)
        val evidenceText: AppCompatTextView = view.findViewById(R.id.home_header_video_evidence_txt)
        val nameText: AppCompatTextView = view.findViewById(R.id.home_header_video_name)
        val placeholder: ImageView = view.findViewById(R.id.home_header_video_placeholder)
        var exoView: PlayerView = view.findViewById(R.id.home_header_video_exo_view)
        var exoHelper: VideoPlayerController? = null
        init {
            // 16:9 video frame
            val height = (ScreenUtils.getMetrics(activity.windowManager.defaultDisplay).widthPixels*0.5625)
            layout.layoutParams.height = height.toInt()
        }
    }
}
