/*
 * Lists PDF entries passed in through the intent in a vertical RecyclerView, under a section
 * header with an optional job search button. onCreate reads every extra first, then inflates the
 * layout and hands the list, a hide-date flag and the section title to PdfAdapter. The toolbar's
 * Up button closes the activity. onResume reports the passed screen name to Firebase Analytics, or
 * the section title when none was given.
 */
package com.soltelio.ceramicanda.Activities.Acts_subsections

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.soltelio.ceramicanda.Data.PDF
import com.soltelio.ceramicanda.R
import app.adapters.PdfAdapter
import app.listeners.JobSearchClickListener
import kotlinx.android.synthetic.main.act_pdf_list.*
import com.soltelio.ceramicanda.Data.AppSection

class Act_pdf_list : AppCompatActivity() {

    companion object {
        const val VALUE = 0
    }

    lateinit var pdfs: ArrayList<PDF>
    lateinit var appSection: AppSection
    var showButton = false

    var hideDate: Boolean = false

    var screenName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if(intent.extras == null) {
            finish()
            return
        } else {
            pdfs = intent.getSerializableExtra("pdf_list") as ArrayList<PDF>
            // The activity title comes from the "title" extra. The header TextView below shows the
            // section's title instead.
            title = intent.getStringExtra("title")
            appSection = intent.getSerializableExtra("appSection") as AppSection
            showButton = intent.getBooleanExtra("showButton", false)
            // hideDate is read from the "noDate" extra and defaults to false.
            hideDate = intent.getBooleanExtra("noDate", false)
            screenName = intent.getStringExtra("screenName")
        }
        setContentView(R.layout.act_pdf_list)

        pdf_list_rview.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        pdf_list_rview.setHasFixedSize(true)

        // The listener is always attached. Visibility below decides whether the button can be
        // reached.
        pdf_list_btn_search_job.setOnClickListener(JobSearchClickListener(this, 2))

        pdf_list_txt_title.text = appSection.title
        pdf_list_img_icon.setImageResource(appSection.icon)

        var adapter = PdfAdapter(this, pdfs, hideDate, appSection.title)
        pdf_list_rview.adapter = adapter

        // showButton defaults to false, so the button stays hidden unless the caller sets that
        // extra to true.
        if(showButton) {
            pdf_list_btn_search_job.visibility = View.VISIBLE
        } else {
            pdf_list_btn_search_job.visibility = View.GONE
        }

        setSupportActionBar(pdf_list_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // Up finishes this activity. Any other item goes to the default handling.
            android.R.id.home -> {
                finish()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // screenName is null when the extra was absent, and then the section title is reported
        // instead.
        if(screenName != null) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            firebaseAnalytics.setCurrentScreen(this, screenName!!, javaClass.simpleName)
        } else {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            firebaseAnalytics.setCurrentScreen(this, appSection.title, javaClass.simpleName)
        }
    }
}
