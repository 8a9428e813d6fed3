/*
 * Implements VideoPlayerListener for a hosted video row so that the fullscreen button opens
 * Act_vimeo_fullscreenvideo. It hands over the row's url and the player's current position in
 * milliseconds.
 */
package app.adapters

import android.content.Intent
import com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_vimeo_fullscreenvideo
import video.VideoPlayerListener

/**
 * Only onFullscreenClicked does any work. Every other callback is a no-op, and the Boolean ones both
 * report false.
 */
internal class VimeoFullscreenListener(private val holder: VideoAdapter.HostedVideoHolder, private val adapter: VideoAdapter, private val url: String) : VideoPlayerListener {
    override fun onVolumeChanged(volume: Int) {}

    override fun onPlayingChanged(isPlaying: Boolean) {}

    override fun isFullscreenEnabled(): Boolean {
        return false
    }

    override fun onPlaybackStateChanged(playbackState: Int) {}

    override fun canSeek(): Boolean {
        return false
    }

    override fun onErrorMessage(errorMessage: String) {}

    override fun onStarted() {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onBufferingChanged(buffering: Int) {}

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onSeekCompleted(success: Boolean, positionMs: Long, retries: Int) {}

    override fun onTimelineChanged(windowIndex: Int, durationMs: Long, isDynamic: Boolean) {}

    override fun onVideoSizeChanged(height: Int, width: Int, portrait: Boolean) {}

    override fun onCountChanged(count: Int) {}

    override fun onStopped() {}

    override fun onFullscreenClicked() {
        // The holder's PlayerView must have a player attached when fullscreen is clicked; the
        // position is read at click time, so it reflects where playback is at that moment.
        val curPos = holder.exoPlayerView.player!!.currentPosition
        val intent = Intent(adapter.activity, Act_vimeo_fullscreenvideo::class.java)
        // The extras are keyed "url" (a String) and "pos" (a Long), and the receiving activity
        // must read the same keys.
        intent.putExtra("url", url)
        intent.putExtra("pos", curPos)
        adapter.activity.startActivity(intent)
    }
}
