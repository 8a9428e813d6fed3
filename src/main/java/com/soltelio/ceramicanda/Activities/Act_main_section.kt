package com.soltelio.ceramicanda.Activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.callbacks.SectionListener
import app.adapters.BannerCarousel
import app.parsing.CoreUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.soltelio.ceramicanda.Data.AppSection
import com.soltelio.ceramicanda.Data.VideoContainer
import com.soltelio.ceramicanda.R
import content.Section
import app.screen.ScreenUtils
import formatting.DateManager
import handlers.CardClickListener
import kotlinx.android.synthetic.main.act_main_section.*
import listeners.BackClickListener
import loading.LoadCallback
import mapping.FieldMapper
import mumble.mburger.sdk.kt.Common.MBExceptions.MBSDKInitializeException
import params.SortParameter
import app.sdk.MbSdk
import app.tasks.RelatedItemsTask
import video.BannerRepository
import app.banners.OkClickListener

/**
 * Shows two sub-sections passed in the intent. The first is loaded, then the second, and only the
 * second result fills the cards and reveals main_sec_layout.
 */
class Act_main_section : AppCompatActivity(), SectionListener {
    private lateinit var title : String
    private lateinit var banner_section : String
    private var imageResId : Int = -1
    private lateinit var first_section: AppSection
    private lateinit var second_section: AppSection
    private lateinit var first_section_mbSections: ArrayList<Section>
    private lateinit var second_section_mbSections: ArrayList<Section>
    private var bannerSwitcher : BannerCarousel? = null

    companion object{
        const val DEFAULT_TYPE = 0
    }

    private fun getFirstSection(): AppSection {
        return first_section
    }

    private fun getFirstSectionItems(): ArrayList<Section> {
        return first_section_mbSections
    }

    private fun getSecondSection(): AppSection {
        return second_section
    }

    private fun getSecondSectionItems(): ArrayList<Section> {
        return second_section_mbSections
    }

    /**
     * Only section 467 is counted: the total of videoArray sizes across all its items. Any other
     * id returns 0.
     */
    private fun countVideos(appSection: AppSection, items: ArrayList<Section>): Int{
        var out = 0

        // For example, three containers holding 2, 0 and 4 videos give 6.
        if(appSection.id == 467L){
            val eVideos = ArrayList<VideoContainer>()
            val mapper = FieldMapper(9)
            (mapper.fields as HashMap<String, String>).put("title", "company-name")
            (mapper.fields as HashMap<String, String>).put("videos", "video-links")

            for (section: Section in items){
                val item = VideoContainer()
                CoreUtils.applyElementsToFields(section, mapper, item, true)
                eVideos.add(item)
            }

            for(vCont: VideoContainer in eVideos){
                out += vCont.videoArray.size
            }
        }

        return out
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

        // If we have arguments load them else exit
        if (intent.extras == null) {
            // Without extras the activity closes before setContentView, so no view is touched.
            finish()
            return
        }

        title = intent.getStringExtra("title") ?: ""
        imageResId = intent.getIntExtra("image", -1)
        banner_section = intent.getStringExtra("banner_section") ?: ""
        // These casts throw if either extra is missing or not an AppSection.
        first_section = intent.getSerializableExtra("first_section") as AppSection
        second_section = intent.getSerializableExtra("second_section") as AppSection

        setContentView(R.layout.act_main_section)

        // Setting up image height
        val imageHeight = if(ScreenUtils.isTablet(this)){
            (ScreenUtils.getScreenHeight(this) / 2.4).toInt()
        }else{
            if(ScreenUtils.isLargeScreen(applicationContext)){
                (ScreenUtils.getScreenHeight(this) / 2.2).toInt()
            }else{
                (ScreenUtils.getScreenHeight(this) / 2.6).toInt()
            }
        }
        // The bottom info area takes the remaining height plus two dimension offsets, so it
        // extends past the screen by those offsets.
        val infoHeight = if(ScreenUtils.isTablet(this)){
            (ScreenUtils.getScreenHeight(this) - imageHeight) + resources.getDimensionPixelSize(2131100286) + resources.getDimensionPixelSize(2131100290)
        }else{
            (ScreenUtils.getScreenHeight(this) - imageHeight) + resources.getDimensionPixelSize(2131100293) + resources.getDimensionPixelSize(2131100287)
        }
        main_section_img.layoutParams.height = imageHeight
        main_section_black_gradient.layoutParams.height = imageHeight
        main_section_layout_bottom.layoutParams.height = infoHeight

        // Setting up cards height
        val cardWidth = (ScreenUtils.getScreenWidth(this) - (resources.getDimensionPixelSize(2131100289) * 2))
        val cardHeight = if(ScreenUtils.isTablet(this)){
            (cardWidth / 3)
        }else{
            (cardWidth / 2.8).toInt()
        }
        main_sec_card_1.layoutParams.height = cardHeight
        main_sec_card_2.layoutParams.height = cardHeight

        // Setting up toolbar margin
        val toolbarLayoutParams = main_section_toolbar.layoutParams as RelativeLayout.LayoutParams
        // The toolbar is pushed below the status bar by its height.
        toolbarLayoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0)

        main_sec_card_1.setOnClickListener(BackClickListener(this, 3))
        main_sec_card_2.setOnClickListener(CardClickListener(this, 0))

        val args = ArrayList<Any>()
        // Sections 466 and 461 are requested with an "order" sort parameter; the others are
        // requested unsorted.
        if(getFirstSection().id == 466L || getFirstSection().id == 461L) {
            args.add(SortParameter("order", true))
        }
        if (MbSdk.config != null){
            RelatedItemsTask(this, getFirstSection().id, args, this, true).execute()
        } else {
            throw MBSDKInitializeException(getString(R.string.exception_sdk_not_initialized))
        }

        // Setting up action bar
        setSupportActionBar(main_section_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                this.finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    public override fun onResume() {
        super.onResume()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT

        bannerSwitcher?.setUpCarousel()

        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, title, "Act_main_section")
    }

    override fun onSectionsLoaded(sections: ArrayList<Section>, sectionId: Long, callback: LoadCallback) {
        // The results are told apart only by id. If both sections share an id, the first branch
        // runs every time and the UI is never filled.
        if(sectionId == getFirstSection().id){
            first_section_mbSections = sections

            val args = ArrayList<Any>()
            if (MbSdk.config != null){
                // The second request starts only after the first items are stored, so both lists
                // are set when the else branch reads them.
                RelatedItemsTask(this, getSecondSection().id, args, this, true).execute()
            } else {
                throw MBSDKInitializeException(getString(R.string.exception_sdk_not_initialized))
            }
        }else{
            second_section_mbSections = sections

            main_section_txt_title.text = title
            main_section_img.setImageResource(imageResId)

            // An empty title hides the whole text block of the card, including the counts.
            if(getFirstSection().title.isNotEmpty()){
                main_sec_card_1_txt_title.text = getFirstSection().title
                main_sec_card_1_txt_data.text = DateManager
                    .getProjectsInfoString(applicationContext, getFirstSection().id, getFirstSectionItems().size, countVideos(getFirstSection(), getFirstSectionItems()))
            }else{
                main_sec_card_1_layout_txt.visibility = View.GONE
            }
            main_sec_card_1_img.setImageResource(getFirstSection().image)

            if(getSecondSection().title.isNotEmpty()) {
                main_sec_card_2_txt_title.text = getSecondSection().title
                main_sec_card_2_txt_data.text = DateManager
                    .getProjectsInfoString(applicationContext, getSecondSection().id, getSecondSectionItems().size, countVideos(getSecondSection(), getSecondSectionItems()))
            }else {
                main_sec_card_2_layout_txt.visibility = View.GONE
            }
            main_sec_card_2_img.setImageResource(getSecondSection().image)

            // Setting up banner switcher
            if(BannerRepository.instance!!.banners != null){
                // The banner_section from the intent picks which banners the carousel uses; it is
                // "" if the extra was absent.
                bannerSwitcher = BannerCarousel(this, bottom_banner_switcher, BannerRepository.instance!!.banners!!, banner_section)
                bannerSwitcher!!.setUpCarousel()
            }else{
                bottom_banner_switcher.visibility = View.GONE
            }

            main_section_pbar.c()
            main_section_pbar.visibility = View.GONE
            main_sec_layout.visibility = View.VISIBLE
        }
    }
}
