package app.adapters

import android.view.View
import com.soltelio.ceramicanda.Data.Video
import video.VideoPlayerController

/**
 * A tap on a hosted row's play overlay: the row's player is built on its hosted video and plays, with
 * a fullscreen button that opens the fullscreen screen. The action is always 0 (one kind of row).
 */
class VideoClickListener(private val holder: VideoAdapter.HostedVideoHolder, private val adapter: VideoAdapter, private val video: Video, action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.playLayout.visibility = View.GONE
        holder.exoPlayerView.visibility = View.VISIBLE
        // The row's earlier player is released first, so a second tap never leaves two players on
        // one row.
        holder.hostedPlayerHelper?.release()
        val builder = VideoPlayerController.Builder(adapter.activity, holder.exoPlayerView)
        builder.setAutoPlay(true)
        builder.setShowFullscreenButton(true)
        builder.setSources(arrayOf(video.hosted_video))
        builder.prepare()
        builder.setResizeMode(-1)
        // hosted_video must be non-null here, or the !! throws; the fullscreen listener gets the
        // same link.
        builder.setListener(VimeoFullscreenListener(holder, adapter, video.hosted_video!!))
        builder.setUp()
        holder.hostedPlayerHelper = builder.build()
    }
}
