/*
 * Success callback that ignores the response it gets, takes the numeric video id from the
 * activity's event video link and fetches that video, with the result going to
 * VimeoVideoLoadedHandler and any failure to HidePlayerViewHandler.
 */
package app.ui.media

import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_news_event_vimeo
import com.vimeo.networking2.VimeoApiClient
import com.vimeo.networking2.VimeoCallback
import com.vimeo.networking2.VimeoResponse
import java.util.regex.Pattern

class LoadVimeoVideoHandler(
    private val activity: Act_news_event_vimeo,
    private val apiClient: VimeoApiClient
) : Function1<VimeoResponse.Success<*>, Unit> {

    companion object {

        private fun extractVideoId(link: String): String {
            var videoId = "error"
            val pattern = "(https?://)?(www.)?(player.)?" +
                    "vimeo.com/([a-z]*/)*([0-9]{6,11})[?]?.*"
            val matcher = Pattern.compile(pattern).matcher(link)
            if (matcher.find()) {
                videoId = matcher.group(5)
            }
            return videoId
        }
    }

    override fun invoke(response: VimeoResponse.Success<*>) {
        // Throws NullPointerException when the event has no video link.
        val link = activity.event.videolink!!
        val videoId = extractVideoId(link)

        apiClient.fetchVideo(
            String.format("/videos/%s", videoId),
            null,
            null,
            null,
            VimeoCallback(VimeoVideoLoadedHandler(activity), HidePlayerViewHandler(activity))
        )
    }
}
