package com.soltelio.ceramicanda.Activities.Acts_auxiliar

import com.soltelio.ceramicanda.R

import e.h_2

import app.adapters.ImagePagerAdapter

import listeners.JobSearchClickListener

import mumble.mburger.sdk.kt.MBClient.MBData.MBElements.MBSubElements.MBImage

/**
 * Full-screen pager over the images from the intent, opening at "cur_index".
 */
class Act_images : h_2() {

    lateinit var images: ArrayList<MBImage>
    var currentIndex = com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_images.Companion.defaultIndex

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
        this.images = this.intent.getSerializableExtra("images") as ArrayList<MBImage>
        // Missing "cur_index" falls back to 0, the first image.
        this.currentIndex = this.intent.getIntExtra("cur_index", com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_images.Companion.defaultIndex)

        // Definir layout
        this.setContentView(R.layout.act_images)

        // View pager adapter
        this.findViewById<androidx.viewpager.widget.ViewPager>(R.id.image_fullscreen_pager).adapter =
                ImagePagerAdapter(this.applicationContext, this.images)

        // Set after the adapter so the index refers to a loaded page; values outside the list are
        // left to ViewPager to handle.
        this.findViewById<androidx.viewpager.widget.ViewPager>(R.id.image_fullscreen_pager).currentItem = this.currentIndex

        // Botão Share
        this.findViewById<android.widget.ImageView>(R.id.image_fullscreen_img_share).setOnClickListener(
                JobSearchClickListener(
                        this,
                        (com.soltelio.ceramicanda.Activities.Acts_auxiliar.Act_images.Companion.defaultIndex).toInt()
                )
        )

        // Toolbar
        this.A(this.findViewById(R.id.image_fullscreen_toolbar))

        if (this.y() != null) {
            this.y()!!.p(true)
        }

        if (this.y() != null) {
            this.y()!!.m(true)
        }

        if (this.y() != null) {
            this.y()!!.n(false)
        }

        if (this.y() != null) {
            this.y()!!.o(R.drawable.ic_close_toolbar)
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
