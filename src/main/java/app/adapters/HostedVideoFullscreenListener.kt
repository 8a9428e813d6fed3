/*
 * Receives player events for the hosted home video and ignores all of them except the fullscreen
 * click. That click reads the playback position from the holder's player view. It then opens
 * Act_vimeo_fullscreenvideo with the video url under "url" and the position under "pos".
 * isFullscreenEnabled and canSeek both report false.
 */
package app.adapters

import android.content.Intent
import com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_vimeo_fullscreenvideo
import video.VideoPlayerListener

class HostedVideoFullscreenListener(private val holder: HomeAdapter.HostedVideoViewHolder, private val adapter: HomeAdapter): VideoPlayerListener
{
    override fun onPlaybackStateChanged(playbackState: Int) {}

    override fun onCountChanged(count: Int) {}

    override fun onTimelineChanged(windowIndex: Int, durationMs: Long, isDynamic: Boolean) {}

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onBufferingChanged(percent: Int) {}

    override fun onVolumeChanged(volume: Int) {}

    override fun onVideoSizeChanged(height: Int, width: Int, portrait: Boolean) {}

    override fun onSeekCompleted(success: Boolean, positionMs: Long, retries: Int) {}

    override fun onStarted() {}

    override fun onPlayingChanged(isPlaying: Boolean) {}

    override fun onStopped() {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun isFullscreenEnabled(): Boolean {
        return false
    }

    override fun onFullscreenClicked() {
        // This asserts that a player is attached to the view. The position is taken at click time,
        // in milliseconds as ExoPlayer reports it.
        val currentPosition = holder.exoView.player!!.currentPosition

        val intent = Intent(adapter.activity, Act_vimeo_fullscreenvideo::class.java)
        // This also asserts that evidenceVideo is set, which holds whenever the hosted header was
        // bound.
        intent.putExtra("url", adapter.evidenceVideo!!.hostedVideoLink)
        intent.putExtra("pos", currentPosition)

        adapter.activity.startActivity(intent)
    }

    override fun canSeek(): Boolean {
        return false
    }

    override fun onErrorMessage(errorMessage: String) {}
}
