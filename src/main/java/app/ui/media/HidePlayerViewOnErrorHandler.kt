/*
 * Handles any Vimeo error response by hiding the activity's news_event_video_view player with
 * View.GONE; the error itself is never read, so every failure has the same result.
 */
package app.ui.media

import android.view.View
import com.google.android.exoplayer2.ui.PlayerView
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_news_event_vimeo
import com.soltelio.ceramicanda.R
import com.vimeo.networking2.VimeoResponse

class HidePlayerViewOnErrorHandler(
    private val activity: Act_news_event_vimeo
) : Function1<VimeoResponse.Error, Unit> {

    override fun invoke(response: VimeoResponse.Error) {
        val videoView = activity.findViewById<PlayerView>(R.id.news_event_video_view)
        videoView.visibility = View.GONE
    }
}
