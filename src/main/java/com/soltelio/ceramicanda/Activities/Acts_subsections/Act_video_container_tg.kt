/*
 * Shows a fixed two-column grid of Video items from the launching intent through VideoAdapter,
 * reusing the act_video_container layout with the title always in the bottom bar beside an icon.
 * It also reveals a reporting button whose clicks go to a BackClickListener. As in
 * Act_video_container, the start, resume, pause, stop and destroy callbacks forward to the player
 * helper of each attached VideoAdapter.HostedVideoHolder, so the players follow the activity's
 * visibility. onResume also locks portrait and logs a fixed string resource as the analytics
 * screen name.
 */
package com.soltelio.ceramicanda.Activities.Acts_subsections

import app.adapters.VideoAdapter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.soltelio.ceramicanda.Data.Video
import com.soltelio.ceramicanda.R
import decorations.GridSpacingDecoration
import kotlinx.android.synthetic.main.act_video_container.*
import listeners.BackClickListener

/**
 * Grid-only counterpart of Act_video_container that takes Video objects instead of strings and
 * always puts the title in the bottom bar.
 */
class Act_video_container_tg:AppCompatActivity(){
    lateinit var videos: ArrayList<Video>
    lateinit var title: String
    /**
     * Kept as a field, not a local, so onDestroy can check whether onCreate got far enough to
     * build it.
     */
    lateinit var adapter: VideoAdapter
    /**
     * Held as a field, though only onCreate uses it in this class.
     */
    lateinit var lManager: GridLayoutManager

    companion object{
        /**
         * Item view cache size for the list; with 0, rows that scroll off screen are not kept in
         * the cache.
         */
        const val INITIAL_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without extras the activity closes before any field or view is set up, which leaves
        // every lateinit field unset.
        if(intent.extras == null){
            finish()
            return
        }

        title = intent.getStringExtra("title")?:""
        videos = intent.getSerializableExtra("videos") as ArrayList<Video>
        // Falls back to -1 when no icon extra is given, and that value goes straight to
        // setImageResource below.
        val icon = intent.getIntExtra("icon", -1)

        setContentView(R.layout.act_video_container)

        lManager = GridLayoutManager(this, 2)
        video_container_rview.layoutManager = lManager
        val itemDecoration = GridSpacingDecoration(2, resources.getDimensionPixelSize(2131100292), true, false)
        video_container_rview.addItemDecoration(itemDecoration)

        // title in the bottom bar with an icon
        video_container_txt_title.visibility = View.GONE
        video_container_layout_title_bottom_txt_title.text = title
        video_container_layout_title_bottom_img_icon.setImageResource(icon)
        video_container_layout_title_bottom.visibility = View.VISIBLE

        video_container_rview.setHasFixedSize(true)
        // With no cached off-screen rows, each row that leaves the screen goes to the recycled
        // pool, so its holder is bound again before it is shown again.
        video_container_rview.setItemViewCacheSize(INITIAL_VALUE)
        // The true argument fixes the adapter in grid mode, matching the two-column layout manager
        // set above.
        adapter = VideoAdapter(this, videos, true, lifecycle)

        video_container_rview.adapter = adapter

        if(videos.isEmpty())
            video_container_txt_no_elemenst.visibility = View.VISIBLE

        // Of the three screens here, only this one makes the reporting button visible; its
        // listener gets this activity and the value 6.
        video_container_btn_reporting.visibility = View.VISIBLE
        video_container_btn_reporting.setOnClickListener(BackClickListener(this, 6))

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


    /**
     * The up arrow finishes the activity and consumes the event; every other item goes to the
     * default handling.
     */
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

        // Portrait is requested on every resume; the analytics name that follows comes from a
        // string resource, so it stays the same whatever title the intent carried.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        // analytics set screen
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getString(R.string.tg_dstretto), javaClass.simpleName)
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
