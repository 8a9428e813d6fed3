/*
 * Shows a titled list of Video items from the launching intent through ArchiNewsAdapter, as a
 * two-column grid or a vertical list. All setup happens in onCreate; the adapter is only a local
 * value, and unlike the other two video screens no lifecycle callback here reaches into the rows
 * or their players. onResume locks portrait and reports the title itself as the analytics screen
 * name.
 */
package com.soltelio.ceramicanda.Activities.Acts_subsections

import app.adapters.ArchiNewsAdapter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.soltelio.ceramicanda.Data.Video
import com.soltelio.ceramicanda.R
import decorations.GridSpacingDecoration
import decorations.LinearSpacingDecoration
import kotlinx.android.synthetic.main.act_video_container_archinews.*

class Act_video_container_archinews:AppCompatActivity(){
    // Read from the serializable "videos" extra; the cast assumes the caller stored an ArrayList
    // of Video under that key.
    lateinit var videos: ArrayList<Video>
    lateinit var title: String
    var isGrid: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without extras the activity closes before any field or view is set up.
        if(intent.extras == null){
            finish()
            return
        }

        title = intent.getStringExtra("title")?:""
        videos = intent.getSerializableExtra("videos") as ArrayList<Video>
        isGrid = intent.getBooleanExtra("grid", false)

        setContentView(R.layout.act_video_container_archinews)

        if(isGrid){
            val layoutManager = GridLayoutManager(this, 2)
            video_container_rview.layoutManager = layoutManager
            // The grid spacing here differs from Act_video_container's only in its third argument,
            // which is false.
            val itemDecoration = GridSpacingDecoration(2, resources.getDimensionPixelSize(2131100292), false, false)
            video_container_rview.addItemDecoration(itemDecoration)
        }
        else{
            val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            video_container_rview.layoutManager = layoutManager
            val itemDecoration = LinearSpacingDecoration(resources.getDimensionPixelSize(2131100288))
            video_container_rview.addItemDecoration(itemDecoration)
        }

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself on them.
        video_container_rview.setHasFixedSize(true)
        video_container_txt_title.text = title
        val adapter = ArchiNewsAdapter(this, videos, isGrid, lifecycle)
        video_container_rview.adapter = adapter

        // An empty list shows the no-elements text; otherwise that view keeps the visibility the
        // layout gives it.
        if(videos.isEmpty())
            video_container_txt_no_elemenst.visibility = View.VISIBLE

        setSupportActionBar(video_container_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }


    // The up arrow finishes the activity and consumes the event; every other item goes to the
    // default handling.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home){
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onResume() {
        super.onResume()

        // Portrait is requested on every resume; the analytics screen name that follows is the
        // title, so a missing title extra reports an empty name.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        // analytics set screen
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "$title", "Act_video_container_archinews")
    }
}
