/*
 * Shows the passed images full screen in a swipeable ViewPager, starting at the index the caller
 * requests. It adds a share button and a toolbar whose close icon ends the screen. Both the list
 * and the starting index come from intent extras read in onCreate.
 */
package com.soltelio.ceramicanda.Activities.Acts_auxiliar

import com.soltelio.ceramicanda.R

import androidx.appcompat.app.AppCompatActivity

import app.adapters.ImagePagerAdapter

import app.listeners.JobSearchClickListener

import app.data.ImageItem

class Act_images : AppCompatActivity() {

    lateinit var images: ArrayList<ImageItem>
    /**
     * Starts at 0 and is replaced in onCreate by the "cur_index" extra, or stays 0 when that extra
     * is absent.
     */
    var currentIndex = com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_images.Companion.defaultIndex
    @JvmField var imageTarget: app.listeners.ImageTarget? = null

    companion object {
        const val defaultIndex = 0
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        // Verificar transferência de dados
        if (this.intent.extras == null) {
            this.finish()
            return
        }

        // Buscar imagens e index inicial
        this.images = this.intent.getSerializableExtra("images") as ArrayList<ImageItem>
        this.currentIndex = this.intent.getIntExtra("cur_index", com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_images.Companion.defaultIndex)

        // Definir layout
        this.setContentView(R.layout.act_images)

        // View pager adapter
        this.findViewById<androidx.viewpager.widget.ViewPager>(R.id.image_fullscreen_pager).adapter =
                ImagePagerAdapter(this.applicationContext, this.images)

        // This must come after the adapter is set, because ViewPager ignores the request while it
        // has no items. An index past the end is clamped, so "cur_index" 7 with 5 images opens the
        // fifth image.
        this.findViewById<androidx.viewpager.widget.ViewPager>(R.id.image_fullscreen_pager).currentItem = this.currentIndex

        // Botão Share
        this.findViewById<android.widget.ImageView>(R.id.image_fullscreen_img_share).setOnClickListener(
                JobSearchClickListener(
                        this,
                        (com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_images.Companion.defaultIndex).toInt()
                )
        )

        // Toolbar
        this.setSupportActionBar(this.findViewById(R.id.image_fullscreen_toolbar))

        if (this.supportActionBar != null) {
            this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        if (this.supportActionBar != null) {
            this.supportActionBar!!.setDisplayShowHomeEnabled(true)
        }

        if (this.supportActionBar != null) {
            this.supportActionBar!!.setDisplayShowTitleEnabled(false)
        }

        if (this.supportActionBar != null) {
            // Replaces the default up arrow with a close icon; tapping it still reaches
            // onOptionsItemSelected as android.R.id.home.
            this.supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_toolbar)
        }
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
