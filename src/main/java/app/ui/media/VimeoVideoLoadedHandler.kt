/*
 * Success callback for the video fetch. It reads the HLS playback link from the returned Video and
 * builds a VideoPlayerController around the activity's PlayerView, with that link as its only
 * source. The built controller is stored in activity.videoPlayer.
 */
package app.ui.media

import com.google.android.exoplayer2.ui.PlayerView
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_news_event_vimeo
import com.soltelio.ceramicanda.R
import com.vimeo.networking2.Video
import com.vimeo.networking2.VimeoResponse
import video.VideoPlayerController

class VimeoVideoLoadedHandler(
    private val activity: Act_news_event_vimeo
) : Function1<VimeoResponse.Success<*>, Unit> {

    override fun invoke(response: VimeoResponse.Success<*>) {
        // Throws ClassCastException if the response carries anything other than a Video.
        val video = response.data as Video
        // Null when the video has no play or HLS data; that null then becomes the single player
        // source and the fullscreen url extra.
        val link = video.play?.hls?.link

        // Set before the player is built: setSources below reads it, and VideoPlayerEventListener later
        // passes it on as the "url" extra.
        activity.extraText = link

        val videoPlayerController = VideoPlayerController.Builder(
            activity,
            activity.findViewById<PlayerView>(R.id.news_event_video_view)
        )

        with (videoPlayerController) {
            setAutoPlay(true)
            setShowFullscreenButton(false)
            setSources(arrayOf(activity.extraText))
            prepare()
            setResizeMode(-1)
            setListener(VideoPlayerEventListener(activity))
            setUp()
        }

        activity.videoPlayer = videoPlayerController.build()
    }
}
