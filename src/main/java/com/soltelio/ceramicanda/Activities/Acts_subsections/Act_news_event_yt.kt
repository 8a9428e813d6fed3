/*
 * Shows one news or event item passed in through the launching intent: a header image sized from
 * the screen height, a title, a Markdown description and, when the item has a video link, a player
 * set up by ThumbnailPlayerHelper. onCreate reads the extras before inflating the layout, sizes
 * the header, spacer and player from the display metrics, and adds a scroll listener that swaps
 * the close icon once the content scrolls past the spacer. onResume locks portrait orientation and
 * reports the screen to Firebase Analytics under the passed screen name plus an "_Item" suffix.
 */
package com.soltelio.ceramicanda.Activities.Acts_subsections

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.soltelio.ceramicanda.CC.ObservableScrollview
import com.soltelio.ceramicanda.Data.NewsEvent
import com.soltelio.ceramicanda.R
import com.squareup.picasso.Picasso
import io.noties.markwon.Markwon
import kotlinx.android.synthetic.main.act_news_event_yt.*
import video.ThumbnailPlayerHelper

class Act_news_event_yt : AppCompatActivity() {

    companion object {
        const val VALUE = 0
    }

    lateinit var event: NewsEvent
    lateinit var screenName: String

    var playerHelper: ThumbnailPlayerHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no extras the activity closes and returns before setContentView, so none of the
        // views are touched.
        if(intent.extras == null) {
            finish()
            return
        } else {
            event = intent.getSerializableExtra("event") as NewsEvent
            // A missing screenName becomes the empty string, so onResume then reports just
            // "_Item".
            screenName = intent.getStringExtra("screenName") ?: ""
        }

        setContentView(R.layout.act_news_event_yt)

        news_event_img_close_white.setOnClickListener { onBackPressed() }

        // Usable width is the display width minus twice a dimension resource; it is used only to
        // size the video player below.
        var screenWidth = DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }.widthPixels - (resources.getDimensionPixelSize(2131100287) * 2)
        // The header takes the display height divided by 2.2, e.g. 2200 px gives 1000.0.
        var screenHeight = DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }.heightPixels / 2.2

        // The spacer is shorter than the header by another dimension resource, e.g. 1000 − 150 =
        // 850 px. The same value is the scroll threshold for the close icon.
        var screenTopSpaceHeight = screenHeight - resources.getDimensionPixelSize(2131100286)

        news_event_img.layoutParams.height = screenHeight.toInt()
        news_event_top_space.layoutParams.height = screenTopSpaceHeight.toInt()

        // push the close button below the status bar
        val params = news_event_img_close_white.layoutParams as RelativeLayout.LayoutParams
        // The status bar height is looked up by name among the platform resources. An id of 0
        // means it was not found, and the top margin then falls back to 0.
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        params.setMargins(0, statusBarHeight, 0, 0)

        // Player height is 0.5625 of the usable width, truncated, e.g. 1000 px wide gives 562 px.
        news_event_video_yt.layoutParams.height = (screenWidth * .5625).toInt()

        // This runs on every scroll change. Past the spacer height the grey icon is shown,
        // otherwise the white one, so scrolling back up restores white.
        news_event_sview.setScrollViewListener { v: ObservableScrollview?, x: Int, y: Int, oldx: Int, oldy: Int ->
            if(y > screenTopSpaceHeight)
                news_event_img_close_white.setImageResource(R.drawable.ic_close_grey_24dp)

            else news_event_img_close_white.setImageResource(R.drawable.ic_close_white_24dp)
        }

        news_event_txt_title.text = event.title

        // A null image URL loads the bundled placeholder instead.
        if(event.image == null)
            Picasso.get().load(R.drawable.img_placeholder).into(news_event_img, null)
        else
            Picasso.get().load(event.image).into(news_event_img, null)

        // Markdown goes into news_event_txt_description, but a null or empty description hides
        // news_event_txt_description_txt, a different view.
        var content = event.description
        if(content != null) {
            if(content.isNotEmpty())
                Markwon.create(this).setMarkdown(news_event_txt_description, content)
            else
                news_event_txt_description_txt.visibility = View.GONE
        } else {
            news_event_txt_description_txt.visibility = View.GONE
        }

        if(event.videolink != null) {
            // The player view is registered as a lifecycle observer before the helper initializes
            // it. playerHelper stays null when there is no link.
            lifecycle.addObserver(news_event_video_yt)
            playerHelper = ThumbnailPlayerHelper(this, news_event_video_yt, event.videolink!!).also { it.initialize() }
        }
        else {
            news_event_video_yt.visibility = View.GONE
        }
    }

    override fun onResume() {
        // The portrait lock is set before super.onResume, on every resume.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        super.onResume()

        // This local shadows the field, so the stored screenName is never changed and repeated
        // resumes do not stack the suffix.
        var screenName = screenName + "_Item"

        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setCurrentScreen(this, screenName, javaClass.simpleName)
    }
}
