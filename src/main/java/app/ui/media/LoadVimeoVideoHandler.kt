package app.ui.media

import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_news_event_vimeo
import java.util.regex.Pattern

class LoadVimeoVideoHandler(
    private val activity: Act_news_event_vimeo,
    private val apiClient: k8.h_2
) : Function1<k8.l_2.b_2<*>, Unit> {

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

    /**
     * The response is ignored. The link is read from the activity's event.
     */
    override fun invoke(response: k8.l_2.b_2<*>) {
        // Throws NullPointerException when the event has no video link.
        val link = activity.event.videolink!!
        val videoId = extractVideoId(link)

        // Success payloads go to VimeoVideoLoadedHandler and the other response type to
        // HidePlayerViewHandler.
        apiClient.a(
            String.format("/videos/%s", videoId),
            null,
            null,
            null,
            k8.j_2(VimeoVideoLoadedHandler(activity), HidePlayerViewHandler(activity))
        )
    }
}
