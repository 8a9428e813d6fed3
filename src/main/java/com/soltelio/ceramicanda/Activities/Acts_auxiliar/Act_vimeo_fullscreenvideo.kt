/*
 * Plays one video URL full screen in immersive mode through a VideoPlayerController built around
 * the layout's PlayerView. Its listener reports fullscreen and seeking as disabled. A start
 * position, taken from the "pos" extra or from saved state, is applied once, by a seek when the
 * first video size is reported. The activity forwards start, resume, pause and stop to the
 * controller. onStop and onSaveInstanceState keep the position so a recreated activity continues
 * where it left off.
 */
package com.soltelio.ceramicanda.Activities.Acts_auxiliar

import com.soltelio.ceramicanda.R

import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ui.PlayerView

import video.VideoPlayerController
import video.VideoPlayerListener

class Act_vimeo_fullscreenvideo : AppCompatActivity() {

    /**
     * Null until build() at the end of onCreate, and stays null when onCreate returns early; the
     * lifecycle methods use safe calls on it.
     */
    var player: VideoPlayerController? = null
    lateinit var url: String
    /**
     * True until the start position has been applied once. Each new activity instance begins true,
     * so a recreated screen seeks again to its saved position.
     */
    var seekPending = true
    /**
     * Position captured in onStop before the player is stopped. onSaveInstanceState uses it when
     * the PlayerView no longer has a player.
     */
    var stoppedPosition = 0L

    override fun finish() {
        // Asks for portrait orientation, following the sensor, before closing. The early exit in
        // onCreate passes through here too.
        this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
        super.finish()
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        // Verificar intent
        if (this.intent.extras == null) {
            this.finish()
            return
        }

        // Buscar url
        this.url = this.intent.getStringExtra("url") ?: ""

        // Modo imersivo
        val decorView = this.window.decorView
        val uiOptions =
                (
                        android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                                android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        )
        // Hides the status and navigation bars; the sticky flag lets a swipe reveal them briefly
        // before they hide again.
        decorView.systemUiVisibility = uiOptions

        // Definir layout
        this.setContentView(R.layout.act_vimeo_fullscreenvideo)

        // Set video size
        val displayMetrics = app.screen.ScreenUtils.getMetrics(this.windowManager.defaultDisplay)
        // A 16:9 height from the screen width: a width of 1080 pixels gives 1080 × 0.5625 = 607.5,
        // truncated to 607.
        val videoHeight = (displayMetrics.widthPixels * (9f / 16f)).toInt()

        this.findViewById<PlayerView>(R.id.vimeo_fullscreenvideo_video_view).layoutParams.height = videoHeight

        // On a first launch, the position its launcher passed as "pos".
        var bookmark = this.intent.getLongExtra("pos", 0L)

        if (savedInstanceState != null) {
            // After recreation, the saved "position" takes precedence over the intent's "pos".
            bookmark = savedInstanceState.getLong("position", 0)
        }

        val data_source = arrayOf<String?>(this.url)

        val video_player_b = VideoPlayerController.Builder(this, this.findViewById(R.id.vimeo_fullscreenvideo_video_view))

        // Shows the player's own controls but hides their fullscreen button, matching
        // isFullscreenEnabled returning false below.
        video_player_b.controller.playerView.useController = true
        video_player_b.controller.showFullscreenButton = false
        video_player_b.setSources(data_source)

        // Restaurar estado do player
        val videoPlayer = video_player_b.controller
        if (savedInstanceState != null) {
            savedInstanceState.getBoolean("PARAM_IS_AD_WAS_SHOWN", false)
            // autoPlay is restored from the bundle, defaulting to true when the key is absent.
            videoPlayer.autoPlay = savedInstanceState.getBoolean("PARAM_AUTO_PLAY", true)
            savedInstanceState.getInt("PARAM_WINDOW", C.INDEX_UNSET)
            savedInstanceState.getLong("PARAM_POSITION", C.TIME_UNSET)
        }

        video_player_b.prepare()
        video_player_b.setResizeMode(-1)

        video_player_b.controller.listener = object : VideoPlayerListener {
                    override fun isFullscreenEnabled(): Boolean {
                        return false
                    }

                    override fun canSeek(): Boolean {
                        return false
                    }

                    override fun onFullscreenClicked() {}

                    override fun onStopped() {}

                    override fun onSeekCompleted(success: Boolean, positionMs: Long, retries: Int) {}

                    override fun onErrorMessage(errorMessage: String) {}

                    override fun onLoadingChanged(isLoading: Boolean) {}

                    override fun onCountChanged(count: Int) {}

                    override fun onTimelineChanged(windowIndex: Int, durationMs: Long, isDynamic: Boolean) {}

                    override fun onPlaybackStateChanged(playbackState: Int) {}

                    override fun onBufferingChanged(percent: Int) {}

                    override fun onVolumeChanged(volume: Int) {}

                    override fun onVideoSizeChanged(height: Int, width: Int, portrait: Boolean) {
                        // The seek waits for the first reported video size. If the PlayerView has
                        // no player at that moment, seekPending stays true and a later size change
                        // tries again.
                        if (this@Act_vimeo_fullscreenvideo.seekPending) {
                            if (this@Act_vimeo_fullscreenvideo.findViewById<PlayerView>(R.id.vimeo_fullscreenvideo_video_view).player != null) {
                                // The lambda captures bookmark, the value read from
                                // the intent or savedInstanceState in onCreate.
                                this@Act_vimeo_fullscreenvideo.findViewById<PlayerView>(R.id.vimeo_fullscreenvideo_video_view).player!!.seekTo(this@Act_vimeo_fullscreenvideo.findViewById<PlayerView>(R.id.vimeo_fullscreenvideo_video_view).player!!.currentWindowIndex, bookmark)
                                // Cleared so that later size changes, such as a new resolution, do
                                // not jump back to the bookmark.
                                this@Act_vimeo_fullscreenvideo.seekPending = false
                            }
                        }
                    }

                    override fun onRepeatModeChanged(repeatMode: Int) {

                    }

                    override fun onStarted() {

                    }

                    override fun onPlayingChanged(isPlaying: Boolean) {

                    }
                }

        this.player = video_player_b.build()

    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.resume()
    }

    override fun onStart() {
        super.onStart()
        player?.start()
    }

    override fun onStop() {
        super.onStop()
        // Since API 28 the state is saved after onStop, once the stopped player is gone.
        this.findViewById<PlayerView>(R.id.vimeo_fullscreenvideo_video_view).player?.let { stoppedPosition = it.currentPosition }
        player?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()

        val decorView = this.window.decorView
        val uiOptions = android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Leaves only LAYOUT_STABLE set, dropping the immersive and fullscreen flags applied in
        // onCreate.
        decorView.systemUiVisibility = uiOptions

        // release media player
        if (this.player != null) {
            // Frees the controller's player; this is skipped when onCreate returned before
            // build().
            this.player!!.release()
        }
    }

    override fun onSaveInstanceState(outState: android.os.Bundle) {
        // The player's position while it exists, otherwise the one it had when it was stopped.
        if (this.findViewById<PlayerView>(R.id.vimeo_fullscreenvideo_video_view).player != null) {
            outState.putLong("position", this.findViewById<PlayerView>(R.id.vimeo_fullscreenvideo_video_view).player!!.currentPosition)
        } else outState.putLong("position", stoppedPosition)

        super.onSaveInstanceState(outState)
    }

}
