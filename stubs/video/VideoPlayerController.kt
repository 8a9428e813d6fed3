// Stand-in for the ExoPlayer helper library (not served): builds an ExoPlayer for a PlayerView from
// a list of source URLs and follows the screen's lifecycle (start, resume, pause, stop, release).
package video

import android.app.Activity
import android.widget.Button
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

class VideoPlayerController private constructor(private val activity: Activity, val playerView: PlayerView) {
    var player: SimpleExoPlayer? = null
    var listener: VideoPlayerListener? = null
    var autoPlay = true
    var showFullscreenButton = false
    var sources: Array<String?> = arrayOf()
    var prepareOnStart = false

    /** Creates the player when there is none, with the sources as its playlist. */
    fun start() {
        if (player != null) return
        val exo = SimpleExoPlayer.Builder(activity).build()
        for (url in sources) if (url != null) exo.addMediaItem(MediaItem.fromUri(url))
        exo.playWhenReady = autoPlay
        // Once the player is ready the listener learns the view's size.
        exo.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_READY) listener?.onVideoSizeChanged(playerView.height, playerView.width, playerView.height > playerView.width)
            }
        })
        playerView.player = exo
        if (showFullscreenButton && playerView.overlayFrameLayout?.childCount == 0) {
            playerView.overlayFrameLayout?.addView(Button(activity).apply {
                text = "Fullscreen"
                setOnClickListener { listener?.onFullscreenClicked() }
            })
        }
        if (prepareOnStart) exo.prepare()
        player = exo
    }

    fun resume() {
        start()
    }

    fun pause() {
        player?.playWhenReady = false
    }

    fun stop() {
        release()
    }

    fun release() {
        player?.release()
        playerView.player = null
        player = null
    }

    class Builder(activity: Activity, playerView: PlayerView) {
        val controller = VideoPlayerController(activity, playerView)

        fun setAutoPlay(autoPlay: Boolean) { controller.autoPlay = autoPlay }

        fun setShowFullscreenButton(show: Boolean) { controller.showFullscreenButton = show }

        fun setSources(sources: Array<String?>) { controller.sources = sources }

        /** The player loads its sources as soon as it is created. */
        fun prepare() { controller.prepareOnStart = true }

        /** An AspectRatioFrameLayout resize mode; -1 keeps the view's own. */
        fun setResizeMode(mode: Int) { if (mode >= 0) controller.playerView.resizeMode = mode }

        fun setListener(listener: VideoPlayerListener) { controller.listener = listener }

        /** Creates the player now. */
        fun setUp() { controller.start() }

        fun build(): VideoPlayerController = controller
    }
}
