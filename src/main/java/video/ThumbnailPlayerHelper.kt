package video

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout

import playerui.CustomPlayerUi

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import java.util.regex.Pattern

class ThumbnailPlayerHelper(
        var activity: Activity,
        var playerView: YouTubePlayerView,
        var videoUrl: String,
        var hideControls: Boolean = false
        ){

    var youTubePlayer: YouTubePlayer? = null
    var currentSecond: Float = 0f
    private var initializing = false
    private var cueOnly = false

    constructor (act: Activity, ytView: YouTubePlayerView, videoLink: String, playLayout: RelativeLayout, hideControls: Boolean) :this(act, ytView, videoLink, hideControls){}

    fun initialize(){
        val options = IFramePlayerOptions.Builder()
            .origin("https://www.storefront.example/")
            .build()
        // The view is initialized once: only while no player has been reported ready and no
        // initialization is under way.
        if(youTubePlayer == null && !initializing) {
            initializing = true
            playerView.initialize(object:AbstractYouTubePlayerListener(){
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    // Keeps the ready player so pause() can reach it later.
                    this@ThumbnailPlayerHelper.youTubePlayer = youTubePlayer
                    val customPlayerUi = CustomPlayerUi(playerView, youTubePlayer)
                    playerView.setCustomPlayerUi(customPlayerUi.rootView)
                    // Duration text leaves the layout, but the seek bar only turns invisible, so
                    // it keeps its space.
                    if (hideControls) {
                        customPlayerUi.seekBarView.videoDurationTextView.visibility = View.GONE
                        customPlayerUi.seekBarView.seekBar.visibility = View.INVISIBLE
                    }
                    // Closing the custom UI pauses playback; the player is kept.
                    customPlayerUi.closeClickListener = { pause() }
                    // Resume from the last reported position
                    if (cueOnly) youTubePlayer.cueVideo(extractVideoIdFromUrl(videoUrl), currentSecond)
                    else youTubePlayer.loadVideo(extractVideoIdFromUrl(videoUrl), currentSecond)
                }

                override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                    // Tracks the playback position in seconds so a later load can resume from it.
                    currentSecond = second
                }
            }, options)
        }
    }

    // Shows the video's first frame without playing it.
    fun prepare(){
        cueOnly = true
        initialize()
    }

    // Plays the video now, or as soon as the player is ready.
    fun play(){
        cueOnly = false
        if (youTubePlayer != null) youTubePlayer?.loadVideo(extractVideoIdFromUrl(videoUrl), currentSecond)
        else initialize()
    }

    fun pause(){
        // Does nothing before the player is ready.
        if(youTubePlayer != null)
            youTubePlayer?.pause()
    }

    fun loadVideo(link: String){
        // A new link restarts from 0; the same link keeps the stored position, e.g. resuming at
        // 42.5 seconds.
        if(link != videoUrl){
            videoUrl = link
            currentSecond = 0f
            // A ready player is handed the new link at once, cued until play() is called.
            youTubePlayer?.cueVideo(extractVideoIdFromUrl(videoUrl), currentSecond)
        }
        initialize()
    }

    // Returns the video id of a YouTube link, or "error" when none is found
    private fun extractVideoIdFromUrl(youTubeUrl: String): String {
        // The lookbehind takes the text after youtu.be/, watch?v=, /videos/ or embed/, stopping at
        // #, & or ?; e.g. "watch?v=abc123&t=5" gives "abc123".
        val matcher = Pattern.compile("(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*")
            .matcher(youTubeUrl)
        // Only the first match is used.
        return if (matcher.find()) {
            matcher.group()
        } else {
            "error"
        }
    }

}
