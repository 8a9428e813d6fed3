package app.adapters

import android.content.Intent
import com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_vimeo_fullscreenvideo
import player.VideoPlayerListener

/**
 * Only openFullscreen does any work. Every other callback is a no-op, and autoplay and mute both
 * report false.
 */
internal class VimeoFullscreenListener(private val holder: VideoAdapter.HostedVideoHolder, private val adapter: VideoAdapter, private val url: String) : VideoPlayerListener {
    override fun onPlaybackError(errorCode: Int) {}

    override fun onPlayingChanged(isPlaying: Boolean) {}

    override fun isAutoPlayEnabled(): Boolean {
        return false
    }

    override fun onPlayerStateChanged(playState: Int) {}

    override fun isMuted(): Boolean {
        return false
    }

    override fun onTitleChanged(title: String) {}

    override fun onVideoReady() {}

    override fun onSpeedChanged(speed: Int) {}

    override fun onBufferingChanged(buffering: Int) {}

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onProgressUpdated(isPlaying: Boolean, position: Long, bufferPercent: Int) {}

    override fun onSeekPerformed(positionOne: Int, positionTwo: Long, isNext: Boolean) {}

    override fun onResolutionChanged(positionOne: Int, positionTwo: Int, availability: Boolean) {}

    override fun onDurationChanged(playbackDuration: Int) {}

    override fun onVideoEnded() {}

    override fun openFullscreen() {
        // The position is read before the new activity starts, so the fullscreen screen can resume
        // from there. It is passed under "pos" and the URL under "url", and the receiver must read
        // the same keys.
        val curPos = holder.exoPlayerView.player.D()
        val intent = Intent(adapter.activity, Act_vimeo_fullscreenvideo::class.java)
        intent.putExtra("url", url)
        intent.putExtra("pos", curPos)
        adapter.activity.startActivity(intent)
    }
}
