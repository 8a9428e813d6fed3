/*
 * Inflates the custom control layout for a YouTube player view and wires it in both directions:
 * player events update the play/pause icon, the seek bar and the two time labels, while taps on
 * the controls call back into the player. The playing flag changes only when the player reports a
 * state, so the play/pause button acts on the last reported state, not on what it last requested.
 * The close button runs whatever closeClickListener holds at tap time, so the owner may assign it
 * after construction. rootView is inflated with attachToRoot false, so it is not yet part of
 * playerView's hierarchy.
 */
package playerui

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.soltelio.ceramicanda.R

/**
 * The app's controls over a YouTube player: play/pause, close, and a seek bar between the current
 * time and the duration.
 */
class CustomPlayerUi(playerView: YouTubePlayerView, private val youTubePlayer: YouTubePlayer) {
    val rootView: View = LayoutInflater.from(playerView.context).inflate(R.layout.custom_player_ui, playerView, false)
    val seekBarView = SeekBarView(rootView)
    /**
     * Empty by default, so a tap on close before the owner sets a handler does nothing.
     */
    var closeClickListener: () -> Unit = {}
    /**
     * Mirrors the last state reported by onStateChange and is false until the first PLAYING state
     * arrives, so the first tap calls play().
     */
    private var playing = false

    init {
        val playPause: ImageView = rootView.findViewById(R.id.custom_player_play_pause)
        playPause.setOnClickListener { if (playing) youTubePlayer.pause() else youTubePlayer.play() }
        rootView.findViewById<View>(R.id.custom_player_close).setOnClickListener { closeClickListener() }
        youTubePlayer.addListener(object : AbstractYouTubePlayerListener() {
            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                // Every state other than PLAYING, such as buffering or paused, counts as not
                // playing, so the icon shows play and the next tap plays.
                playing = state == PlayerConstants.PlayerState.PLAYING
                playPause.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
            }

            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                // The bar counts whole seconds: 83.7 s gives progress 83, the same unit as the max
                // set in onVideoDuration.
                seekBarView.seekBar.progress = second.toInt()
                seekBarView.videoCurrentTimeTextView.text = time(second)
            }

            override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
                // Truncated to whole seconds so progress and max share one unit: a duration of
                // 245.9 gives max 245 and the label 4:05.
                seekBarView.seekBar.max = duration.toInt()
                seekBarView.videoDurationTextView.text = time(duration)
            }
        })
        // Only releasing a drag seeks, once, to the final position. Progress set by
        // onCurrentSecond never seeks, because onProgressChanged does nothing.
        seekBarView.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                youTubePlayer.seekTo(seekBar.progress.toFloat())
            }
        })
    }

    /**
     * Minutes and zero-padded seconds of the truncated value: 125.6 gives 2 and 5, shown as 2:05.
     * Hours are not split out, so 3725 gives 62:05.
     */
    private fun time(seconds: Float): String = String.format("%d:%02d", seconds.toInt() / 60, seconds.toInt() % 60)

    /**
     * Holds the three views of the seek row, each looked up once from the inflated root.
     */
    class SeekBarView(root: View) {
        val videoCurrentTimeTextView: TextView = root.findViewById(R.id.custom_player_current_time)
        val seekBar: SeekBar = root.findViewById(R.id.custom_player_seekbar)
        val videoDurationTextView: TextView = root.findViewById(R.id.custom_player_duration)
    }
}
