package com.soltelio.ceramicanda.Activities.Acts_subsections

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.soltelio.ceramicanda.Data.NewsEvent
import com.soltelio.ceramicanda.R
import app.adapters.NewsAdapter
import kotlinx.android.synthetic.main.act_news_events_list.*
import sections.AppSection
import decorations.GridSpacingDecoration

/**
 * Two-column grid of news events for one app section.
 */
class Act_news_events_list : AppCompatActivity() {

    lateinit var newsEvents: ArrayList<NewsEvent>
    lateinit var appSection: AppSection
    var compact: Boolean = false

    var overrideTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The list and section are required extras; without extras the activity closes at once.
        if(intent.extras == null) {
            finish()
            return
        } else {
            newsEvents = intent.getSerializableExtra("newsEvents") as ArrayList<NewsEvent>
            appSection = intent.getSerializableExtra("appSection") as AppSection
            // The compact flag is read from the "vimeo" extra and passed to the adapter.
            compact = intent.getBooleanExtra("vimeo", false)
            overrideTitle = intent.getStringExtra("overrideTitle")
        }
        setContentView(R.layout.act_news_events_list)

        var layoutManager = GridLayoutManager(this, 2)
        news_events_list_rview.layoutManager = layoutManager

        // Spacing matches the two-column span count set on the layout manager; keep both numbers
        // in step.
        news_events_list_rview.addItemDecoration(GridSpacingDecoration(2, resources.getDimensionPixelSize(2131100292), false, false))

        news_events_list_rview.setHasFixedSize(true)

        // An empty section title wins over overrideTitle, so the fixed string is shown even when
        // an override is passed.
        if(appSection.title.isEmpty()) {
            news_events_list_txt_title.text = getString(R.string.allfortiles)
        } else if(overrideTitle != null) {
            news_events_list_txt_title.text = overrideTitle
        } else {
            news_events_list_txt_title.text = appSection.title
        }
        news_events_list_img_icon.setImageResource(appSection.icon)

        // The adapter receives the title as finally shown, after the fallback and override above.
        var adapter = NewsAdapter(this, newsEvents, compact, news_events_list_txt_title.text.toString())
        news_events_list_rview.adapter = adapter

        setSupportActionBar(news_events_list_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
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

        // Screen name follows the same precedence as the title in onCreate: empty section title,
        // then override, then section title.
        if(appSection.title.isEmpty()) {
            var name = getString(R.string.allfortiles)
            var firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            firebaseAnalytics.setCurrentScreen(this, name, javaClass.simpleName)
        } else {
            if(overrideTitle != null) {
                var name = overrideTitle!!

                var firebaseAnalytics = FirebaseAnalytics.getInstance(this)
                firebaseAnalytics.setCurrentScreen(this, name, javaClass.simpleName)
            } else {
                var name = appSection.title

                var firebaseAnalytics = FirebaseAnalytics.getInstance(this)
                firebaseAnalytics.setCurrentScreen(this, name, javaClass.simpleName)
            }
        }
    }
}
