package com.soltelio.ceramicanda.Activities

import com.soltelio.ceramicanda.R

import e.h_2

import app.adapters.CollectionAdapter

import decorations.GridSpacingDecoration

/**
 * Two-column grid of the collections passed in the launching intent.
 */
class Act_tile_collections : h_2() {

    private lateinit var TCollections: ArrayList<com.soltelio.ceramicanda.Data.TCollection>

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        // Verificar que veio com extras
        if (this.intent.extras == null) {
            this.finish()
            return
        }

        // Colocar na class
        this.TCollections = this.intent.getSerializableExtra("TCollections") as ArrayList<com.soltelio.ceramicanda.Data.TCollection>

        // Definir layout
        this.setContentView(R.layout.act_tile_collections)

        // Layout Manager
        val layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 2)

        // The column count here must match the first argument of GridSpacingDecoration, both 2, or
        // the spacing lands on the wrong edges.
        this.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.collections_rview).layoutManager = layoutManager

        // Add space
        this.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.collections_rview).g(
                GridSpacingDecoration(
                        2,
                        this.resources.getDimensionPixelSize(R.dimen.row_margin_small),
                        false,
                        false
                )
        )

        // Fixed size is valid only while adapter changes never alter the RecyclerView's own
        // dimensions.
        this.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.collections_rview).setHasFixedSize(true)

        // Adapter
        val collectionsAdapter = CollectionAdapter(this, this.TCollections)
        this.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.collections_rview).adapter = collectionsAdapter

        // Toolbar
        this.A(this.findViewById(R.id.collections_toolbar))

        if (this.y() != null) {
            this.y()!!.p(true)
        }

        if (this.y() != null) {
            this.y()!!.m(true)
        }

        if (this.y() != null) {
            this.y()!!.n(false)
        }
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        // The toolbar home arrow closes the screen instead of relying on parent navigation.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // FirebaseAnalytics
        val activityName = this.getString(R.string.tile_collections)
        val mFirebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this)
        mFirebaseAnalytics.setCurrentScreen(this, activityName, this.javaClass.simpleName)
    }

}
