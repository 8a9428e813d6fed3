package com.soltelio.ceramicanda.Activities.Acts_subsections

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.listeners.JobSearchClickListener
import app.ui.media.HidePlayerViewOnErrorHandler
import app.ui.media.LoadVimeoVideoHandler
import com.google.firebase.analytics.FirebaseAnalytics
import com.soltelio.ceramicanda.Data.NewsEvent
import com.soltelio.ceramicanda.R
import com.squareup.picasso.Picasso
import com.vimeo.networking2.VimeoApiClient
import com.vimeo.networking2.VimeoCallback
import com.vimeo.networking2.config.VimeoApiConfiguration
import io.noties.markwon.Markwon
import kotlinx.android.synthetic.main.act_news_event_vimeo.*
import video.VideoPlayerController

/**
 * Detail screen for a single news item whose video is on Vimeo: header image, title, formatted
 * description and the video's HLS stream in the hosted player, or no player when there is none.
 */
class Act_news_event_vimeo : AppCompatActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var event: NewsEvent
    lateinit var screenName: String

    // The HLS link Vimeo gave for the video; the fullscreen screen gets it too.
    var extraText: String? = null
    var videoPlayer: VideoPlayerController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without extras there is no event to show. Finishing before setContentView shows nothing,
        // and the return keeps the lateinit event from being read.
        if(intent.extras == null) {
            finish()
            return
        }
        // The extras must hold a NewsEvent under "event"; when it is missing, the cast to the
        // non-null type throws.
        event = intent.getSerializableExtra("event") as NewsEvent
        // A missing screenName becomes "", so analytics then records just "_Item".
        screenName = intent.getStringExtra("screenName") ?: ""

        setContentView(R.layout.act_news_event_vimeo)

        news_event_img_close_white.setOnClickListener { onBackPressed() }

        // Same sizes as the YouTube twin: header at display height / 2.2, 16:9 player.
        val metrics = DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }
        val screenWidth = metrics.widthPixels - (resources.getDimensionPixelSize(2131100287) * 2)
        // For example, a 1920 px high display gives an 872.7 px header.
        val screenHeight = metrics.heightPixels / 2.2
        // This stays a Double; the scroll listener compares y against it.
        val screenTopSpaceHeight = screenHeight - resources.getDimensionPixelSize(2131100286)

        news_event_img.layoutParams.height = screenHeight.toInt()
        news_event_top_space.layoutParams.height = screenTopSpaceHeight.toInt()

        // push the close button below the status bar
        val params = news_event_img_close_white.layoutParams as RelativeLayout.LayoutParams
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        params.setMargins(0, if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0, 0, 0)

        // 16:9 of the padded width, e.g. 1000 px wide gives 562 px high.
        news_event_video_view.layoutParams.height = (screenWidth * .5625).toInt()

        news_event_sview.setScrollViewListener { _, _, y, _, _ ->
            news_event_img_close_white.setImageResource(
                if (y > screenTopSpaceHeight) R.drawable.ic_close_grey_24dp else R.drawable.ic_close_white_24dp)
        }

        news_event_txt_title.text = event.title

        if(event.image == null)
            Picasso.get().load(R.drawable.img_placeholder).into(news_event_img, null)
        else
            Picasso.get().load(event.image).into(news_event_img, null)

        val content = event.description
        if(content.isNullOrEmpty())
            news_event_txt_description_txt.visibility = View.GONE
        else
            Markwon.create(this).setMarkdown(news_event_txt_description, content)

        news_event_video_layout_play.setOnClickListener(JobSearchClickListener(this, 1))

        // Vimeo is asked for the video only when the event has a link: authenticate, then
        // LoadVimeoVideoHandler fetches the video; either error hides the player.
        if(event.videolink != null) {
            val apiClient = VimeoApiClient(VimeoApiConfiguration())
            apiClient.authenticate(VimeoCallback(LoadVimeoVideoHandler(this, apiClient), HidePlayerViewOnErrorHandler(this)))
        }
        else {
            news_event_video_view.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // videoPlayer stays null when the event has no link or nothing has loaded yet; then every
        // lifecycle call here is skipped.
        videoPlayer?.start()
    }

    override fun onResume() {
        // Set on every resume, before super, so portrait is restored whenever the screen comes
        // back.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        super.onResume()
        videoPlayer?.resume()

        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, screenName + "_Item", javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        videoPlayer?.pause()
    }

    override fun onStop() {
        super.onStop()
        videoPlayer?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release is the last player call; the player cannot be used after the screen is
        // destroyed.
        videoPlayer?.release()
    }
}
