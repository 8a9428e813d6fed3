package app.ui.media

import android.content.Intent
import android.util.Log
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_vimeo_fullscreenvideo
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_news_event_vimeo
import com.soltelio.ceramicanda.R

/**
 * Only h() and j() do anything. The other callbacks are empty, and l() and o() always return
 * false.
 */
class VideoPlayerEventListener(private val activity: Act_news_event_vimeo) : ga.b_2 {

    /**
     * The fullscreen activity gets the same HLS link and the value read from the embedded player,
     * so it can pick up from there.
     */
    override fun h() {
        val currentPos: Long = activity
            .findViewById<SimpleExoPlayerView>(R.id.news_event_video_view)
            .player
            .D()

        val intent = Intent(activity.applicationContext, Act_vimeo_fullscreenvideo::class.java)
        // Null if the video had no HLS link.
        intent.putExtra("url", activity.extraText)
        intent.putExtra("pos", currentPos)
        activity.startActivity(intent)
    }

    override fun a(value: Int) {
    }

    override fun b(value: Int) {
    }

    override fun c(value: Int) {
    }

    override fun d() {
    }

    override fun e(flag: Boolean) {
    }

    override fun f() {
    }

    override fun g(value: Int, time: Long, flag: Boolean) {
    }

    override fun i(flag: Boolean) {
    }

    override fun j(flag: Boolean, time: Long, value: Int) {
        // Logs a fixed message and has no other effect.
        Log.d("CIAO", "CIAO")
    }

    override fun k(value: Int) {
    }

    override fun l(): Boolean {
        return false
    }

    override fun m(value: Int) {
    }

    override fun n(first: Int, second: Int, flag: Boolean) {
    }

    override fun o(): Boolean {
        return false
    }

    override fun p(text: String?) {
    }
}
