/*
 * Builds a screen with a header image and two cards, then fills it from two chained section loads.
 * onCreate sizes the views from screen metrics and starts a RelatedItemsTask with request code
 * 462, passing itself as the SectionListener. onSectionsLoaded stores that result and starts
 * request 472. The 472 result fills both cards, counts collection videos, sets up the banner
 * carousel and reveals the layout. The chaining is what ensures archinews_mbSections is set before
 * the second branch reads it. onResume locks orientation, restarts any carousel and logs the
 * screen to Firebase Analytics.
 */
package com.soltelio.ceramicanda.Activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import app.adapters.BannerCarousel
import video.BannerRepository
import app.banners.OkClickListener
import app.callbacks.SectionListener
import listeners.BackClickListener
import listeners.CloseClickListener
import app.data.LoadCallback
import app.formatting.DataTextFormatter
import app.mapping.FieldMapper
import app.parsing.CoreUtils
import app.screen.ScreenUtils
import app.sdk.MbSdk
import app.section.Section
import app.tasks.RelatedItemsTask
import com.google.firebase.analytics.FirebaseAnalytics
import com.soltelio.ceramicanda.Data.TCollection
import com.soltelio.ceramicanda.R
import com.pnikosis.materialishprogress.ProgressWheel
import com.synnapps.carouselview.CarouselView
import mumble.mburger.sdk.kt.Common.MBExceptions.MBSDKInitializeException

class Act_archinews_tiles : AppCompatActivity(), SectionListener {
  /**
   * Set only by the 462 response; reading it before then throws
   * UninitializedPropertyAccessException.
   */
  lateinit var archinews_mbSections: ArrayList<Section>
  lateinit var collections_mbSections: ArrayList<Section>
  /**
   * Rebuilt from scratch on every non-462 response, one TCollection per section.
   */
  var collectionList = ArrayList<TCollection>()
  /**
   * Stays null until banners are available, so the call in onResume does nothing before then.
   */
  var bannerCarousel: BannerCarousel? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.act_main_section)
    // Header height is a fraction of screen width: a 1080 px phone gives 1080 / 2.5 = 432, a 720
    // px small screen gives 342 after truncation, and a 1200 px tablet gives 500.
    val imageHeight: Int = (
        if (ScreenUtils.isTablet(this)) ScreenUtils.screenWidth(this).toDouble() / 2.4
        else if (ScreenUtils.isSmallScreen(this.applicationContext)) ScreenUtils.screenWidth(this).toDouble() / 2.1
        else ScreenUtils.screenWidth(this).toDouble() / 2.5
        ).toInt()

    // Bottom area is the width minus the image height plus two dimension resources, with a
    // different pair on tablets; on the phone above that is 1080 - 432 plus both dimensions.
    val bottomLayoutHeight: Int = (
        if (ScreenUtils.isTablet(this)) ScreenUtils.screenWidth(this).toInt() - imageHeight + resources
            .getDimensionPixelSize(2131100286) +
                resources.getDimensionPixelSize(2131100290) else ScreenUtils
            .screenWidth(
                this
            ).toInt() - imageHeight + resources.getDimensionPixelSize(2131100293) +
                resources.getDimensionPixelSize(2131100287)
        )

    findViewById<ImageView>(R.id.main_section_img).layoutParams.height = imageHeight
    findViewById<View>(R.id.main_section_black_gradient).layoutParams.height = imageHeight
    findViewById<LinearLayout>(R.id.main_section_layout_bottom).layoutParams.height = bottomLayoutHeight

    // Card height is screen height minus twice a dimension, then a third of that on tablets or
    // that divided by 2.8 otherwise; 1920 - 2 × 40 = 1840 gives 657 on a phone and 613 on a
    // tablet.
    var cardsHeight: Int =
        ScreenUtils.screenHeight(this)- resources.getDimensionPixelSize(2131100289) * 2
    cardsHeight = if (ScreenUtils.isTablet(this)) cardsHeight/3 else (cardsHeight/2.8).toInt()
    findViewById<CardView>(R.id.main_sec_card_1).layoutParams.height = cardsHeight
    findViewById<CardView>(R.id.main_sec_card_2).layoutParams.height = cardsHeight

    val layoutParams = findViewById<Toolbar>(R.id.main_section_toolbar).layoutParams as RelativeLayout.LayoutParams
    // The top margin equals the status bar height, so the toolbar starts below the status bar.
    layoutParams.setMargins(
      0,
      ScreenUtils.statusBarHeight(this),
      0,
      0
    )

    findViewById<CardView>(R.id.main_sec_card_1).setOnClickListener(
        CloseClickListener(
            this,
            1
        )
    )
    findViewById<CardView>(R.id.main_sec_card_2).setOnClickListener(
        BackClickListener(
            this,
            2
        )
    )

      val companion = MbSdk.Companion

      // Throws with the localized message instead of starting the load.
      if (companion.sdkInstance == null) {
      val string = getString(R.string.exception_sdk_not_initialized)
      throw MBSDKInitializeException(string)
    }
    // The 462 code comes back in onSectionsLoaded and selects the first branch there.
    RelatedItemsTask(
        this,
        462.toLong(), null, this, true).execute()

    //set toolbar
    val toolbar = findViewById<Toolbar>(R.id.main_section_toolbar)
    this.setSupportActionBar(toolbar)

    //actionbar
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setDisplayShowHomeEnabled(true)
    supportActionBar?.setDisplayShowTitleEnabled(false)
  }

  override fun onResume() {
    super.onResume()
    // Set on every resume, so the portrait lock is reapplied after returning to the activity.
    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    // Null before the sections load, so the carousel is restarted only once it has been built.
    bannerCarousel?.setUpCarousel()

    //analytics
    val currentFragmentName = getString(R.string.archinews_and_tiles)
    val analytics = FirebaseAnalytics.getInstance(this)
    // Reports the localized screen title together with this class name.
    analytics.setCurrentScreen(this, currentFragmentName, this.javaClass.simpleName)
  }

  override fun onSectionsLoaded(
    sections: ArrayList<Section>,
    requestCode: Long,
    callback: LoadCallback
  ) {
    // 462 means the first load finished; any other code, including 472, goes to the branch that
    // fills the screen.
    when (requestCode) {
      462L -> {
        archinews_mbSections = sections
        val companion = MbSdk.Companion

        if (companion.sdkInstance == null) {
          val string = getString(R.string.exception_sdk_not_initialized)
          throw MBSDKInitializeException(string)
        }
        // The second load starts only now, so by the time 472 returns the archinews sections are
        // already stored.
        RelatedItemsTask(
            this,
            472.toLong(), null, this, true).execute()
      }

      else -> {
        collections_mbSections = sections
        findViewById<AppCompatTextView>(R.id.main_section_txt_title).text =
            getString(R.string.archinews_and_tiles)
        findViewById<ImageView>(R.id.main_section_img).setImageResource(2131165302)

        findViewById<AppCompatTextView>(R.id.main_sec_card_1_txt_title).text = getString(R.string.archinews24)
        findViewById<ImageView>(R.id.main_sec_card_1_img).setImageResource(2131165301)
        // Card 1 shows the archinews section count, with 0 as the video figure.
        findViewById<AppCompatTextView>(R.id.main_sec_card_1_txt_data).text =
            DataTextFormatter.format(applicationContext,462,archinews_mbSections.size,0)

        findViewById<AppCompatTextView>(R.id.main_sec_card_2_txt_title).text =
            getString(R.string.tile_collections)
        findViewById<ImageView>(R.id.main_sec_card_2_img).setImageResource(2131165511)

        //videos count
        val fieldMapper = FieldMapper(9)
        (fieldMapper.map as HashMap<String, String>)["name"] = "name"
        (fieldMapper.map as HashMap<String, String>)["images"] = "images"
        (fieldMapper.map as HashMap<String, String>)["videos"] = "video-links"
        // The mapper pairs videos with video-links and pairs name and images with themselves; each
        // section is applied into a fresh TCollection with it.
        collectionList = ArrayList<TCollection>()
        for (section in collections_mbSections) {
          val tCollection = TCollection()
          CoreUtils.applyElementsToFields(section, fieldMapper, tCollection, false)
          // The id is copied separately because the mapper has no entry for it.
          tCollection.id = section.id
          collectionList.add(tCollection)
        }
        // Total videos across all collections; collections with 2, 0 and 5 videos give 7.
        var videosSize = 0
        for (tCollection in collectionList) {
          videosSize += tCollection.videoArray.size
        }

          // Card 2 gets the collection count and that video total.
          findViewById<AppCompatTextView>(R.id.main_sec_card_2_txt_data).text =
            DataTextFormatter.format(this.applicationContext,472,collections_mbSections.size,videosSize)

        // Creates the shared repository on first use so the banner lookup below has an instance.
        if(BannerRepository.instance == null){
          BannerRepository.instance = BannerRepository()
        }
        // Without banners the carousel view is hidden rather than left empty.
        if(BannerRepository.instance?.banners != null) {
          val bannerSwitcher = findViewById<CarouselView>(R.id.bottom_banner_switcher)
            if(BannerRepository.instance == null){
              BannerRepository.instance = BannerRepository()
            }
            // The carousel is tagged archinews24 and kept in the field so onResume can set it up
            // again.
            bannerCarousel = BannerRepository.instance?.banners?.let {
              BannerCarousel(
                this, bannerSwitcher, it, "archinews24"
            )
          }
          bannerCarousel?.setUpCarousel()
        } else {
          findViewById<CarouselView>(R.id.bottom_banner_switcher).visibility = View.GONE
        }

        // Content stays hidden behind the spinner until both loads have completed.
        findViewById<ProgressWheel>(R.id.main_section_pbar).stopSpinning()
        findViewById<ProgressWheel>(R.id.main_section_pbar).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.main_sec_layout).visibility = View.VISIBLE
      }
    }
  }

  override fun showMessage(message: String) {
    // A finishing activity can no longer show a dialog, so the message is dropped.
    if (this.isFinishing) return

      //create undismissable dialog
    AlertDialog.Builder(this).let { alertBuilder ->
      alertBuilder.setMessage(message)
      // Not cancelable, so only the OK button dismisses it.
      alertBuilder.setCancelable(false)
      alertBuilder.setPositiveButton(R.string.ok, OkClickListener.INSTANCE)
      alertBuilder.create().show()
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      // The up arrow enabled in onCreate closes this screen; other items go to the superclass.
      android.R.id.home -> {
        finish()
        return true
      }
      else -> {
      }
    }
    return super.onOptionsItemSelected(item)
  }

  companion object {
    const val defaultRequestCode = 0
  }
}
