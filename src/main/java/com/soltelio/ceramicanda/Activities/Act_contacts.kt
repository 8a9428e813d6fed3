/*
 * Shows a contact screen for one content block. The screen has a map of the address, a Markdown
 * description, an optional video, an optional image gallery and tappable navigate, email and phone
 * rows. onCreate wires the views and starts BlockLoaderTask with this activity as its listener. A
 * successful load arrives in onBlockApiResult, which fills the bio field and calls populateViews.
 * populateViews sizes and fills the views and only then requests the map, so onMapReady and
 * onClick can read getBio. Every lifecycle callback is forwarded to the MapView, which needs them
 * to draw and to keep its state.
 */
package com.soltelio.ceramicanda.Activities

import app.adapters.GalleryAdapter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.BaseActivity

import blocks.Block

import callbacks.BlockApiListener

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.soltelio.ceramicanda.CC.ObservableScrollview
import com.soltelio.ceramicanda.Data.Bio
import com.soltelio.ceramicanda.R
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pnikosis.materialishprogress.ProgressWheel

import app.parsing.CoreUtils

import listeners.ContactsScrollListener
import listeners.TopSpaceTouchListener

import app.mapping.FieldMapper

import mumble.mburger.sdk.kt.Common.MBExceptions.MBSDKInitializeException

import app.sdk.MbSdk

import tasks.BlockLoaderTask

import video.BannerRepository
import decorations.GridSpacingDecoration
import video.ThumbnailPlayerHelper

/**
 * Acts as its own click listener, map-ready callback and block-loading listener, so all three
 * kinds of event reach these overrides.
 */
class Act_contacts:
	BaseActivity(),
	View.OnClickListener,
	OnMapReadyCallback,
	BlockApiListener {
	
	companion object {
		private const val MODE_NONE = 0
	}
	/**
	 * Holds views found by id, so the repeated lookups below each search the layout once.
	 */
	private val viewCache = mutableMapOf<Int, View>()
	/**
	 * When findViewById returns null, the elvis return exits before getOrPut stores anything, so a
	 * missing view is looked up again on the next call.
	 */
	private fun findViewCached(id:Int): View? { return viewCache.getOrPut(id) { viewDelegate().findViewById(id) ?: return null } }
	/**
	 * Stays null until onBlockApiResult stores the parsed section.
	 */
	private var bio: Bio? = null
	/**
	 * Throws IllegalStateException with message "bio" while bio is unset, so every caller relies
	 * on onBlockApiResult having already run.
	 */
	private val getBio: Bio get() = checkNotNull(bio) { "bio" }
	private var video_helper: ThumbnailPlayerHelper? = null
	private var map: GoogleMap? = null
	private var isLoaded = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		this.setContentView(R.layout.act_contacts)
		
		(findViewCached(R.id.contacts_rview_images) as RecyclerView).setHasFixedSize(false)
		(findViewCached(R.id.contacts_rview_images) as RecyclerView).layoutManager = GridLayoutManager(this, 2)
		(findViewCached(R.id.contacts_rview_images) as RecyclerView).isNestedScrollingEnabled = false
		(findViewCached(R.id.contacts_rview_images) as RecyclerView).addItemDecoration(GridSpacingDecoration(2, this.resources.getDimensionPixelSize(2131100292), false, false))
		
		(findViewCached(R.id.contacts_layout_navigate) as LinearLayout).setOnClickListener(this)
		(findViewCached(R.id.contacts_layout_email) as LinearLayout).setOnClickListener(this)
		(findViewCached(R.id.contacts_layout_phone) as LinearLayout).setOnClickListener(this)
		
		(findViewCached(R.id.contacts_layout_close) as RelativeLayout).setOnClickListener(this)
		// Pushes the close button below the status bar by giving it a top margin equal to the
		// status bar height.
		val layoutParams:RelativeLayout.LayoutParams = (findViewCached(R.id.contacts_layout_close) as RelativeLayout).layoutParams as RelativeLayout.LayoutParams
		val statusBarHeightId: Int = this.resources.getIdentifier("status_bar_height", "dimen", "android")
		// getIdentifier returns 0 when the system dimension is missing, so the margin falls back
		// to 0.
		val statusBarHeight: Int = if(statusBarHeightId > 0) this.resources.getDimensionPixelSize(statusBarHeightId) else 0
		layoutParams.setMargins(0, statusBarHeight, 0, 0)
		
		(findViewCached(R.id.contacts_map) as MapView).onCreate(savedInstanceState)
		
		// Creates the shared repository only once; later activities reuse the existing instance.
		if(BannerRepository.instance == null)
			BannerRepository.instance = BannerRepository()
		
		// Stops here unless the SDK was configured beforehand, so no block request is made without
		// a configuration.
		if(MbSdk.config == null)
			throw MBSDKInitializeException(this.getString(R.string.exception_sdk_not_initialized))
		
		// The result comes back through onBlockApiResult or onBlockApiError on this activity.
		BlockLoaderTask(this, 495L, null, this, true, true).execute()
	}
	override fun onBlockApiResult(block: Block) {
		// Only the first section is read, and a null sections list throws.
		val section = block.sections!![0]
		
		// Each key matches a Bio property read in populateViews. The values differ from the keys
		// only for our_bio and video_link, which use hyphens.
		val o = FieldMapper(9)
		(o.fields)["name"] = "name"
		(o.fields)["our_bio"] = "our-bio"
		(o.fields)["address"] = "address"
		(o.fields)["email"] = "email"
		(o.fields)["phone"] = "phone"
		(o.fields)["video_link"] = "video-link"
		(o.fields)["gallery"] = "gallery"
		val bio = Bio()
		CoreUtils.applyElementsToFields(section, o, bio, false)
		// bio is assigned before populateViews, which reads it through getBio.
		this.bio = bio
		
		this.populateViews()
	}
	private fun populateViews() {
		// Content width is the screen width minus the margin dimension on both sides, e.g. 1080 −
		// 2 × 40 = 1000.
		val screenWidth: Int = this.resources.displayMetrics.widthPixels-
			(this.resources.getDimensionPixelSize(2131100287)*2)
		// The map takes two thirds of the screen height. For example, 1920 / 1.5 = 1280.
		val mapHeight: Double = this.resources.displayMetrics.heightPixels/1.5
		val topSpaceHeight: Double = mapHeight-this.resources.getDimensionPixelSize(2131100286)
		// densityDpi / 160 converts dp to pixels. At 480 dpi, 20 dp is 60 px, so with a 100 px
		// dimension the offset is 1280 − 100 − 60 = 1120.
		val scrollviewOffset: Int = (topSpaceHeight-(20f*(this.resources.displayMetrics.densityDpi/160f))).toInt()
		
		(findViewCached(R.id.contacts_map) as MapView).layoutParams.height = mapHeight.toInt()
		// The transparent top space is as tall as the visible map area. Its touch listener below
		// gets the touches that land over the map.
		findViewCached(R.id.contacts_top_space)!!.layoutParams.height = topSpaceHeight.toInt()
		(findViewCached(R.id.contacts_video) as YouTubePlayerView).layoutParams.height = (screenWidth * 0.5625).toInt()
		findViewCached(R.id.contacts_top_space)!!.setOnTouchListener(TopSpaceTouchListener(this))
		(findViewCached(R.id.contacts_sview) as ObservableScrollview).setScrollViewListener(ContactsScrollListener(scrollviewOffset, this))
		
		// The divider lines start 26 dp past the side margin, e.g. 40 + 78 = 118 px at 480 dpi.
		val leftMargin: Float = (this.resources.getDimensionPixelSize(2131100287)+(26f*(this.resources.displayMetrics.densityDpi/160f)))
		val layoutParams_navigate: LinearLayout.LayoutParams = findViewCached(R.id.contacts_line_navigate)!!.layoutParams as LinearLayout.LayoutParams
		layoutParams_navigate.setMargins(leftMargin.toInt(), 0, 0, 0)
		val layoutParams_email: LinearLayout.LayoutParams = findViewCached(R.id.contacts_line_email)!!.layoutParams as LinearLayout.LayoutParams
		layoutParams_email.setMargins(leftMargin.toInt(), 0, 0, 0)
		val layoutParams_phone: LinearLayout.LayoutParams = findViewCached(R.id.contacts_line_phone)!!.layoutParams as LinearLayout.LayoutParams
		layoutParams_phone.setMargins(leftMargin.toInt(), 0, 0, 0)
		
		(findViewCached(R.id.contacts_layout) as RelativeLayout).visibility = View.VISIBLE
		
		// Renders the bio text as Markdown. A null our_bio throws here, so that field is required.
		io.noties.markwon.Markwon.create(this).setMarkdown(findViewCached(R.id.contacts_txt_description) as AppCompatTextView, getBio.our_bio!!)
		
		//video link populate
		if(getBio.video_link != null) {
			// Registering the player as a lifecycle observer lets it follow the activity's
			// lifecycle.
			this.lifecycleRegistry.addObserver((findViewCached(R.id.contacts_video) as YouTubePlayerView))
			// The helper is kept in a field so it outlives this method.
			video_helper = ThumbnailPlayerHelper(activity=this, playerView=(findViewCached(R.id.contacts_video) as YouTubePlayerView), videoUrl=getBio.video_link!!)
			video_helper!!.initialize()
		}
		else {
			(findViewCached(R.id.contacts_video) as YouTubePlayerView).visibility = View.GONE
			// With no video, both the player and its divider line are hidden.
			findViewCached(R.id.contacts_line_video)!!.visibility = View.GONE
		}
		
		//gallery view populate
		if(getBio.gallery != null) {
			(findViewCached(R.id.contacts_rview_images) as RecyclerView).adapter = GalleryAdapter(this, getBio.gallery!!.images)
		}
		else {
			(findViewCached(R.id.contacts_rview_images) as RecyclerView).visibility = View.GONE
			// With no gallery, both the grid and its divider line are hidden.
			findViewCached(R.id.contacts_line_gallery)!!.visibility = View.GONE
		}
		
		(findViewCached(R.id.contacts_txt_navigate) as AppCompatTextView).text = getBio.address!!.address
		
		//email populate
		if(getBio.email != null) {
			(findViewCached(R.id.contacts_txt_email) as AppCompatTextView).text = getBio.email
		}
		else {
			(findViewCached(R.id.contacts_layout_email) as LinearLayout).visibility = View.GONE
		}
		
		//phone populate
		if(getBio.phone != null) {
			(findViewCached(R.id.contacts_txt_phone) as AppCompatTextView).text = getBio.phone
		}
		else {
			(findViewCached(R.id.contacts_layout_phone) as LinearLayout).visibility = View.GONE
		}
		
		(findViewCached(R.id.contacts_layout) as RelativeLayout).visibility = View.VISIBLE
		(findViewCached(R.id.contacts_pbar) as ProgressWheel).stopSpinning()
		(findViewCached(R.id.contacts_pbar) as ProgressWheel).setVisibility(View.GONE)
		
		(findViewCached(R.id.contacts_map) as MapView).getMapAsync(this)
	}
	/**
	 * Forces sensor-driven portrait on every resume, not only on creation.
	 */
	override fun onResume() {
		//force orientation
		this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
		(findViewCached(R.id.contacts_map) as MapView).onResume()
		super.onResume()
		
		//firebase
		val screen_name: String = this.getString(R.string.contacts)
		val fba: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)
		// Reports the screen to Firebase Analytics by its contacts label and the activity class
		// name.
		fba.setCurrentScreen(this, screen_name, this.javaClass.simpleName)
	}
	override fun onStart() {
		(findViewCached(R.id.contacts_map) as MapView).onStart()
		super.onStart()
	}
	override fun onStop() {
		(findViewCached(R.id.contacts_map) as MapView).onStop()
		super.onStop()
	}
	override fun onPause() {
		(findViewCached(R.id.contacts_map) as MapView).onPause()
		super.onPause()
	}
	override fun onDestroy() {
		(findViewCached(R.id.contacts_map) as MapView).onDestroy()
		super.onDestroy()
	}
	override fun onLowMemory() {
		(findViewCached(R.id.contacts_map) as MapView).onLowMemory()
		super.onLowMemory()
	}
	override fun onSaveInstanceState(outState: Bundle) {
		(findViewCached(R.id.contacts_map) as MapView).onSaveInstanceState(outState)
		super.onSaveInstanceState(outState)
	}
	/**
	 * Shows the message in a dialog that only the OK button closes. The dialog is skipped once the
	 * activity is finishing, since it would have no window to attach to.
	 */
	override fun onBlockApiError(msg: String) {
		if(!this.isFinishing) {
			val ad: AlertDialog.Builder = AlertDialog.Builder(this)
			ad.setMessage(msg)
			ad.setCancelable(false)
			ad.setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
			ad.create().show()
		}
	}
	override fun onClick(v: View?) {
		// Each check below is a separate if rather than else-if, so every branch compares the
		// clicked id.
		if(v != null) if(v.id == (findViewCached(R.id.contacts_layout_close) as RelativeLayout).id) {
			this.finish()
		}
		if(v != null) if(v.id == (findViewCached(R.id.contacts_layout_navigate) as LinearLayout).id) {
			// Builds a turn-by-turn query from the stored coordinates, e.g.
			// "google.navigation:q=45.1,9.2".
			val navigation_uri: Uri = Uri.parse("google.navigation:q="+getBio.address!!.latitude.toString()+","+getBio.address!!.longitude.toString())
			val navigation_intent: Intent = Intent(Intent.ACTION_VIEW, navigation_uri)
			// Limiting the intent to the Google Maps package means a missing Maps app ends in the
			// catch below.
			navigation_intent.setPackage("com.google.android.apps.maps")
			try {
				this.startActivity(navigation_intent)
			}catch(e: ActivityNotFoundException) {
				val msg: String = this.getString(R.string.no_app_handle_content)
				val ad: AlertDialog.Builder = AlertDialog.Builder(this)
				ad.setMessage(msg)
				ad.setCancelable(false)
				ad.setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
				ad.create().show()
			}
		}
		if(v != null) if(v.id == (findViewCached(R.id.contacts_layout_email) as LinearLayout).id) {
			// ACTION_SENDTO with a mailto URI offers only email apps, and the chooser lets the
			// user pick one each time.
			val email_uri: Uri = Uri.fromParts("mailto", getBio.email!!, null)
			val email_intent: Intent = Intent(Intent.ACTION_SENDTO, email_uri)
			try {
				this.startActivity(Intent.createChooser(email_intent, getString(R.string.send_email)))
			}catch(e: ActivityNotFoundException) {
				val msg: String = this.getString(R.string.no_app_handle_content)
				val ad: AlertDialog.Builder = AlertDialog.Builder(this)
				ad.setMessage(msg)
				ad.setCancelable(false)
				ad.setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
				ad.create().show()
			}
		}
		if(v != null) if(v.id == (findViewCached(R.id.contacts_layout_phone) as LinearLayout).id) {
			val phone_uri: Uri = Uri.fromParts("tel", getBio.phone!!, null)
			// ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
			val phone_intent: Intent = Intent(Intent.ACTION_DIAL, phone_uri)
			// Without a dialer the same message is shown as for navigation and email.
			try {
				this.startActivity(phone_intent)
			}catch(e: ActivityNotFoundException) {
				onBlockApiError(this.getString(R.string.no_app_handle_content))
			}
		}
	}
	/**
	 * The transition is set right after finishing, so the screen slides down while the one beneath
	 * stays still.
	 */
	override fun finish() {
		super.finish()
		this.overridePendingTransition(R.anim.do_not_move, R.anim.slide_out_down_activity)
	}
	/**
	 * getMapAsync is called only at the end of populateViews, so bio is set by the time this runs.
	 */
	override fun onMapReady(googleMap: GoogleMap) {
		map = googleMap
		
		val pos_address: LatLng = LatLng(getBio.address!!.latitude, getBio.address!!.longitude)
		
		//add a marker on the address coordinates
		val markerOptions: MarkerOptions = MarkerOptions()
		markerOptions.position(pos_address)
		// The marker is titled with the bio name, and the camera below jumps to the address at
		// zoom 16 with no animation.
		markerOptions.title(getBio.name)
		this.map!!.addMarker(markerOptions)
		
		//move camera to the address
		this.map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(pos_address, 16f))
	}
}
