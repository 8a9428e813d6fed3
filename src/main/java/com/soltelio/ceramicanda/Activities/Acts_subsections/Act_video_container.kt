/*
 * Shows a titled list of videos, given as strings in the launching intent, in a RecyclerView
 * backed by YouTubeAdapter, either as a two-column grid or as a single vertical list. onCreate
 * reads the extras, builds the layout manager and spacing, picks where the title appears, and
 * hands the list, the grid flag and the activity lifecycle to the adapter. The start, resume,
 * pause, stop and destroy callbacks each walk the rows currently attached to the RecyclerView and
 * forward the matching call to the player helper of any VideoAdapter.HostedVideoHolder among them.
 * onResume also locks portrait and reports the screen to Firebase Analytics.
 */
package com.soltelio.ceramicanda.Activities.Acts_subsections

import app.adapters.VideoAdapter
import app.adapters.YouTubeAdapter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.soltelio.ceramicanda.R
import decorations.GridSpacingDecoration
import decorations.LinearSpacingDecoration
import kotlinx.android.synthetic.main.act_video_container.*

class Act_video_container:AppCompatActivity(){
    // Read from the serializable "videos" extra; the cast assumes the caller stored an ArrayList
    // of strings under that key.
    lateinit var videos: ArrayList<String>
    lateinit var title: String
    // Kept as a field, not a local, so onDestroy can check whether onCreate got far enough to
    // build it.
    lateinit var adapter: YouTubeAdapter
    // True selects the two-column grid, false the vertical list; the same flag goes to the adapter
    // so its rows match the arrangement.
    var isGrid: Boolean = false
    // Prefix of the analytics screen name; when the extra is missing it is empty and the reported
    // name is just "_Item".
    lateinit var screenName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without extras the activity closes before any field or view is set up, which leaves
        // every lateinit field unset.
        if(intent.extras == null){
            finish()
            return
        }

        title = intent.getStringExtra("title")?:""
        videos = intent.getSerializableExtra("videos") as ArrayList<String>
        isGrid = intent.getBooleanExtra("grid", false)
        screenName = intent.getStringExtra("screenName")?:""
        val showBottomTitle = intent.getBooleanExtra("bottom_title", false)
        // Falls back to -1 when no icon extra is given; it is only applied when the bottom title
        // bar is shown.
        val icon = intent.getIntExtra("icon", -1)

        setContentView(R.layout.act_video_container)

        // The spacing decoration is chosen together with the layout manager, so a grid gets grid
        // spacing and a list gets linear spacing.
        if(isGrid){
            val layoutManager = GridLayoutManager(this, 2)
            video_container_rview.layoutManager = layoutManager
            val itemDecoration = GridSpacingDecoration(2, resources.getDimensionPixelSize(2131100292), true, false)
            video_container_rview.addItemDecoration(itemDecoration)
        }
        else{
            val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            video_container_rview.layoutManager = layoutManager
            val itemDecoration = LinearSpacingDecoration(resources.getDimensionPixelSize(2131100288))
            video_container_rview.addItemDecoration(itemDecoration)
        }

        // title either above the list or in the bottom bar with an icon
        if(showBottomTitle){
            video_container_txt_title.visibility = View.GONE
            video_container_layout_title_bottom_txt_title.text = title
            video_container_layout_title_bottom_img_icon.setImageResource(icon)
            video_container_layout_title_bottom.visibility = View.VISIBLE
        }
        else{
            video_container_txt_title.text = title
            video_container_layout_title_bottom.visibility = View.GONE
        }

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself on them.
        video_container_rview.setHasFixedSize(true)
        adapter = YouTubeAdapter(this, videos, isGrid, lifecycle)
        video_container_rview.adapter = adapter

        // An empty list shows the no-elements text; otherwise that view keeps whatever visibility
        // the layout gives it.
        if(videos.isEmpty())
            video_container_txt_no_elemenst.visibility = View.VISIBLE

        // The toolbar serves as the action bar with an up arrow but no title text, since the title
        // has its own views; the arrow reaches onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(video_container_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Closed without extras, the screen has no list to release.
        if (!::adapter.isInitialized) return

        // Only rows currently attached to the RecyclerView are visited; the safe call skips hosted
        // holders whose player helper is null.
        for (i in 0 until video_container_rview.childCount) {
            val viewHolder = video_container_rview.getChildViewHolder(video_container_rview.getChildAt(i))
            if (viewHolder is VideoAdapter.HostedVideoHolder) {
                viewHolder.hostedPlayerHelper?.release()
            }
        }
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


    override fun onPause() {
        super.onPause()

        // Pauses the player of each attached hosted-video row while the activity leaves the
        // foreground.
        for (i in 0 until video_container_rview.childCount) {
            val viewHolder = video_container_rview.getChildViewHolder(video_container_rview.getChildAt(i))
            if (viewHolder is VideoAdapter.HostedVideoHolder) {
                viewHolder.hostedPlayerHelper?.pause()
            }
        }
    }


    override fun onResume() {
        super.onResume()

        // Resumes the players that onPause paused, visiting the same attached rows.
        for (i in 0 until video_container_rview.childCount) {
            val viewHolder = video_container_rview.getChildViewHolder(video_container_rview.getChildAt(i))
            if (viewHolder is VideoAdapter.HostedVideoHolder) {
                viewHolder.hostedPlayerHelper?.resume()
            }
        }

        // Set on every resume, so the screen stays portrait either way up as the sensor reports;
        // the analytics call after it names the screen screenName plus "_Item", with the class
        // name as screen class.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        // analytics set screen
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "$screenName"+"_Item", javaClass.simpleName)
    }

    override fun onStart() {
        super.onStart()

        // Starts the players of attached hosted-video rows; before the first layout pass the list
        // may have no attached rows, and then the loop does nothing.
        for (i in 0 until video_container_rview.childCount) {
            val viewHolder = video_container_rview.getChildViewHolder(video_container_rview.getChildAt(i))
            if (viewHolder is VideoAdapter.HostedVideoHolder) {
                viewHolder.hostedPlayerHelper?.start()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Stops the players of attached hosted-video rows, pairing with the start calls in
        // onStart.
        for (i in 0 until video_container_rview.childCount) {
            val viewHolder = video_container_rview.getChildViewHolder(video_container_rview.getChildAt(i))
            if (viewHolder is VideoAdapter.HostedVideoHolder) {
                viewHolder.hostedPlayerHelper?.stop()
            }
        }
    }
}
