/*
 * Shows one app section's video containers in a two-column grid, with both read as serializable
 * extras from the launching intent. onCreate unpacks the extras before inflating the layout, and
 * with no extras the screen closes at once. The section supplies the header title and icon. Its
 * title is also passed to the adapter and reported as the analytics screen name each time the
 * screen resumes. The toolbar's home button finishes the activity.
 */
package com.soltelio.ceramicanda.Activities.Acts_subsections

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import app.adapters.VideoContainerAdapter
import decorations.GridSpacingDecoration

import com.google.firebase.analytics.FirebaseAnalytics
import com.soltelio.ceramicanda.Data.AppSection
import com.soltelio.ceramicanda.Data.VideoContainer
import com.soltelio.ceramicanda.R

import kotlinx.android.synthetic.main.act_video_containers.*

class Act_video_containers : AppCompatActivity() {

    lateinit var videoContainers: ArrayList<VideoContainer>
    lateinit var appSection: AppSection

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.extras != null) {
            videoContainers = intent.getSerializableExtra("videoContainers") as ArrayList<VideoContainer>
            appSection = intent.getSerializableExtra("appSection") as AppSection
        } else {
            // Returning here skips setContentView and the view setup below, which would otherwise
            // read the still-unset lateinit fields.
            finish()
            return
        }

        setContentView(R.layout.act_video_containers)

        val layoutManager = GridLayoutManager(this, 2)
        video_containers_rview.layoutManager = layoutManager
        // The decoration's span count of 2 matches the layout manager's two columns, so spacing is
        // worked out per column.
        video_containers_rview.addItemDecoration(GridSpacingDecoration(2, resources.getDimensionPixelSize(R.dimen.grid_card_space), false, false))
        video_containers_rview.setHasFixedSize(true)

        video_containers_txt_title.text = appSection.title
        video_containers_img_icon.setImageResource(appSection.icon)
        video_containers_rview.adapter = VideoContainerAdapter(this, videoContainers, appSection.title)

        setSupportActionBar(video_containers_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so returning from a later screen reports this screen again.
        val screenName = appSection.title
        val event =
            FirebaseAnalytics.getInstance(this)
        event.setCurrentScreen(this, screenName, javaClass.simpleName)
    }

}
