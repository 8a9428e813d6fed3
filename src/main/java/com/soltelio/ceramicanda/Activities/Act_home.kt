/*
 * Builds the home screen from two content requests made one after the other. onCreate asks for
 * section 499. When its elements arrive, onSectionsLoaded maps the first one into an EvidenceVideo
 * and then asks for section 475. The 475 reply fills the shared BannerRepository, builds the six
 * home categories, hands the video and categories to HomeAdapter, starts the bottom banner
 * carousel and hides the spinner. The lifecycle callbacks pass start, resume, pause, stop and
 * release on to the players of any hosted-video rows attached to the RecyclerView.
 */
package com.soltelio.ceramicanda.Activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.callbacks.SectionListener
import app.adapters.BannerCarousel
import app.adapters.HomeAdapter
import app.parsing.CoreUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.soltelio.ceramicanda.Data.Banner
import com.soltelio.ceramicanda.Data.EvidenceVideo
import com.soltelio.ceramicanda.Data.HomeCategory
import com.soltelio.ceramicanda.R
import app.section.Section
import kotlinx.android.synthetic.main.act_home.*
import listeners.CloseClickListener
import app.data.LoadCallback
import app.mapping.FieldMapper
import mumble.mburger.sdk.kt.Common.MBExceptions.MBSDKInitializeException
import app.sdk.MbSdk
import app.tasks.RelatedItemsTask
import video.BannerRepository
import decorations.GridSpacingDecoration
import app.banners.OkClickListener

/**
 * The activity is its own SectionListener, so each RelatedItemsTask result comes back to
 * onSectionsLoaded, which tells the two requests apart only by section id.
 */
class Act_home : AppCompatActivity(), SectionListener {
    /**
     * Null until the 499 reply has been handled; read when the 475 reply builds the adapter.
     */
    private var evidenceVideo: EvidenceVideo? = null
    /**
     * Assigned only in the 475 branch of onSectionsLoaded; being lateinit, reading it before then
     * throws.
     */
    private lateinit var homeCategories: ArrayList<HomeCategory>
    private lateinit var adapter: HomeAdapter
    /**
     * Null before the 475 reply and when there are no banners, so the safe call in onResume then
     * does nothing.
     */
    private var bannerSwitcher : BannerCarousel? = null

    companion object{
        const val INITIAL_INDEX = 0
    }

    private fun getHomeCategories(): ArrayList<HomeCategory> {
        return homeCategories
    }

    override fun showMessage(message: String) {
        if (!isFinishing) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.ok, OkClickListener.INSTANCE)

            val alert = builder.create()
            alert.show()
        }
    }

    public override fun onCreate(SavedInstanceState: Bundle?) {
        super.onCreate(SavedInstanceState)
        setContentView(R.layout.act_home)

        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Position 0 takes both columns and every other item takes one. For example, if
                // the adapter has 7 items, the rows are [0], [1,2], [3,4], [5,6].
                return if (position == INITIAL_INDEX) 2 else 1
            }
        }

        home_rview.setLayoutManager(gridLayoutManager)
        home_rview.addItemDecoration(GridSpacingDecoration(2, resources.getDimensionPixelSize(2131100287),true, true))
        home_rview.setHasFixedSize(true)

        home_splash_logo.setOnClickListener(CloseClickListener(this, 2))

        // Fetching home video section
        if (MbSdk.config != null){
            // Starts the chain; the result arrives in onSectionsLoaded with sectionId 499.
            // MbSdk.config must already be set, otherwise creation fails with
            // MBSDKInitializeException.
            RelatedItemsTask(this, 499L, null, this, true).execute()
        } else {
            throw MBSDKInitializeException(getString(R.string.exception_sdk_not_initialized))
        }
    }

    override fun onSectionsLoaded(sections: ArrayList<Section>, sectionId: Long, callback: LoadCallback) {
        if(sectionId == 499L){
            // Reads only the first element; an empty list for 499 leaves the video without fields,
            // which shows the placeholder, and the banner request is still made.
            val s = sections.getOrNull(0)

            // Maps element keys onto EvidenceVideo properties; hostedVideoLink is read from
            // hostedvideo through the extra path step "first".
            val mapper = FieldMapper(9)
            (mapper.fields as HashMap<String, String>).put("name", "name")
            (mapper.fields as HashMap<String, String>).put("ytVideoLink", "videolink")
            mapper.putWithPath("hostedVideoLink", "hostedvideo", arrayOf("first"))
            val video = EvidenceVideo()
            if (s != null) {
                CoreUtils.applyElementsToFields(s, mapper, video, true)
            }
            // Stored even when no element came back, so later code finds a non-null EvidenceVideo
            // once 499 is handled.
            evidenceVideo = video

            // Fetching banner switcher (bottom of screen)
            if (MbSdk.config != null){
                // The 475 request is made only from here, so the banners and the home grid wait
                // for the 499 reply.
                RelatedItemsTask(this, 475L, null, this, true).execute()
            } else {
                throw MBSDKInitializeException(getString(R.string.exception_sdk_not_initialized))
            }
        }else if(sectionId == 475L){
            // Setting up banners
            val repository = BannerRepository.instance
            // When there is no repository instance, no banners are mapped and the stored list is
            // left as it was.
            if(repository != null){
                val list = ArrayList<Banner>()
                val mapper = FieldMapper(9)
                (mapper.fields as HashMap<String, String>).put("name", "name")
                mapper.putWithPath("image", "image", arrayOf("first"))
                (mapper.fields as HashMap<String, String>).put("link", "link")
                (mapper.fields as HashMap<String, String>).put("banner_section", "banner-section")

                // Makes one Banner per returned element, in response order. An empty response
                // stores an empty, non-null list, which still goes to the carousel.
                for (section: Section in sections){
                    val item = Banner()
                    CoreUtils.applyElementsToFields(section, mapper, item, true)
                    list.add(item)
                }

                repository.banners = list
            }

            // Preparing home recyclerview
            homeCategories = ArrayList()
            // Six categories with ids 0 to 5, each paired with a drawable resource id; the adapter
            // receives this same list.
            getHomeCategories().add(HomeCategory(0, 2131165414))
            getHomeCategories().add(HomeCategory(1, 2131165413))
            getHomeCategories().add(HomeCategory(2, 2131165411))
            getHomeCategories().add(HomeCategory(3, 2131165415))
            getHomeCategories().add(HomeCategory(4, 2131165404))
            getHomeCategories().add(HomeCategory(5, 2131165406))

            // The adapter gets the video only when it lacks a YouTube link or has a null hosted
            // link; with both present it gets null. For example, ytVideoLink "abc" with
            // hostedVideoLink set gives null, while an empty ytVideoLink gives the video.
            val videoTmp = if(evidenceVideo == null){
                null
            }else{
                if(!evidenceVideo!!.ytVideoLink.isNullOrEmpty() && evidenceVideo?.hostedVideoLink != null){
                    null
                }else{
                    evidenceVideo
                }
            }

            adapter = HomeAdapter(this, videoTmp, getHomeCategories(), lifecycle)
            home_rview.setAdapter(adapter)

            // Setting up banner switcher
            if(BannerRepository.instance!!.banners != null){
                bannerSwitcher = BannerCarousel(this, bottom_banner_switcher, BannerRepository.instance!!.banners!!, "home")
                bannerSwitcher!!.setUpCarousel()
            }else{
                bottom_banner_switcher.visibility = View.GONE
            }

            // The spinner is hidden only after the second reply, so it stays up for the whole
            // two-step load.
            home_pbar.stopSpinning()
            home_pbar.visibility = View.GONE
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Visits only the rows attached to the RecyclerView right now; any holder that is not a
        // HostedVideoViewHolder is skipped by the safe cast and continue.
        for (i in 0 until home_rview.childCount) {
            val view: View = home_rview.getChildAt(i)
            val holder: HomeAdapter.HostedVideoViewHolder =
                home_rview.getChildViewHolder(view) as? HomeAdapter.HostedVideoViewHolder ?: continue

            holder.exoHelper?.release()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the players of attached hosted-video rows only; other rows are skipped.
        for (i in 0 until home_rview.childCount) {
            val view: View = home_rview.getChildAt(i)
            val holder: HomeAdapter.HostedVideoViewHolder =
                home_rview.getChildViewHolder(view) as? HomeAdapter.HostedVideoViewHolder ?: continue

            holder.exoHelper?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Locks the screen to sensor portrait on every resume.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        for (i in 0 until home_rview.childCount) {
            val view: View = home_rview.getChildAt(i)
            val holder: HomeAdapter.HostedVideoViewHolder =
                home_rview.getChildViewHolder(view) as? HomeAdapter.HostedVideoViewHolder ?: continue

            holder.exoHelper?.resume()
        }

        // Rebuilds the carousel on every resume once it exists.
        bannerSwitcher?.setUpCarousel()

        // Change Analytics Screen
        val screenId = getString(R.string.home)
        // Reports the screen to Firebase Analytics under the localized home string, with the class
        // name as the screen class.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, screenId, this.javaClass.simpleName)
    }

    override fun onStart() {
        super.onStart()
        // Same walk over attached rows as the other lifecycle callbacks; before the adapter is set
        // there are no children, so nothing runs.
        for (i in 0 until home_rview.childCount) {
            val view: View = home_rview.getChildAt(i)
            val holder: HomeAdapter.HostedVideoViewHolder =
                home_rview.getChildViewHolder(view) as? HomeAdapter.HostedVideoViewHolder ?: continue

            holder.exoHelper?.start()
        }
    }

    override fun onStop() {
        super.onStop()
        for (i in 0 until home_rview.childCount) {
            val view: View = home_rview.getChildAt(i)
            val holder: HomeAdapter.HostedVideoViewHolder =
                home_rview.getChildViewHolder(view) as? HomeAdapter.HostedVideoViewHolder ?: continue

            holder.exoHelper?.stop()
        }
    }
}
