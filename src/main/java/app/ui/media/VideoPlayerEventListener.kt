/*
 * Player callbacks for the news event video, handed to VideoPlayerController by
 * VimeoVideoLoadedHandler. A fullscreen tap reads the playback position from the on-screen
 * PlayerView. It then opens Act_vimeo_fullscreenvideo with the stream URL and that position, so
 * playback there can pick up from the same point.
 */
package app.ui.media

import android.content.Intent
import android.util.Log
import com.google.android.exoplayer2.ui.PlayerView
import com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_vimeo_fullscreenvideo
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_news_event_vimeo
import com.soltelio.ceramicanda.R
import video.VideoPlayerListener

/**
 * Only onFullscreenClicked() and onSeekCompleted() do anything. The other callbacks are empty, and
 * isFullscreenEnabled() and canSeek() always return false.
 */
class VideoPlayerEventListener(private val activity: Act_news_event_vimeo) : VideoPlayerListener {

    override fun onFullscreenClicked() {
        // Throws NullPointerException if no player is attached to the view yet; the player reports
        // the position in milliseconds.
        val currentPos: Long = activity
            .findViewById<PlayerView>(R.id.news_event_video_view)
            .player!!
            .currentPosition

        val intent = Intent(activity.applicationContext, Act_vimeo_fullscreenvideo::class.java)
        // extraText holds the HLS link stored by VimeoVideoLoadedHandler, and it is null when the
        // fetched video had no HLS link.
        intent.putExtra("url", activity.extraText)
        intent.putExtra("pos", currentPos)
        activity.startActivity(intent)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
    }

    override fun onCountChanged(count: Int) {
    }

    override fun onBufferingChanged(percent: Int) {
    }

    override fun onStarted() {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onStopped() {
    }

    override fun onTimelineChanged(windowIndex: Int, durationMs: Long, isDynamic: Boolean) {
    }

    override fun onPlayingChanged(isPlaying: Boolean) {
    }

    override fun onSeekCompleted(success: Boolean, positionMs: Long, retries: Int) {
        // Only logs a fixed debug line; none of the arguments are read.
        Log.d("CIAO", "CIAO")
    }

    override fun onVolumeChanged(volume: Int) {
    }

    override fun isFullscreenEnabled(): Boolean {
        return false
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onVideoSizeChanged(height: Int, width: Int, portrait: Boolean) {
    }

    override fun canSeek(): Boolean {
        return false
    }

    override fun onErrorMessage(errorMessage: String) {
    }
}
