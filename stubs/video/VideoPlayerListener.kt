// Stand-in for the ExoPlayer helper library's player listener (the library is not served).
package video

interface VideoPlayerListener {
    fun onPlaybackStateChanged(playbackState: Int)

    fun onCountChanged(count: Int)

    fun onTimelineChanged(windowIndex: Int, durationMs: Long, isDynamic: Boolean)

    fun onLoadingChanged(isLoading: Boolean)

    fun onBufferingChanged(percent: Int)

    fun onVolumeChanged(volume: Int)

    fun onVideoSizeChanged(height: Int, width: Int, portrait: Boolean)

    fun onSeekCompleted(success: Boolean, positionMs: Long, retries: Int)

    fun onStarted()

    fun onPlayingChanged(isPlaying: Boolean)

    fun onStopped()

    fun onRepeatModeChanged(repeatMode: Int)

    fun isFullscreenEnabled(): Boolean

    fun onFullscreenClicked()

    fun canSeek(): Boolean

    fun onErrorMessage(errorMessage: String)
}
