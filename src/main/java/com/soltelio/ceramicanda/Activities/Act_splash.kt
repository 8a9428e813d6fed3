/*
 * Shows the splash layout, clears cached banners in the shared BannerRepository, and opens
 * Act_home 1500 ms after a resume in which Google Play services pass a check. The delay runs
 * through a Handler message tagged navigateWhat: onResume posts it, onPause removes it, and
 * handleMessage does the navigation. Leaving the screen before the delay ends therefore cancels
 * the jump.
 */
package com.soltelio.ceramicanda.Activities

import android.os.Bundle
import android.os.Handler

import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight

import com.soltelio.ceramicanda.R

import androidx.appcompat.app.AppCompatActivity

import video.BannerRepository

class Act_splash : AppCompatActivity() {

    /**
     * Created in onCreate and used by onResume and onPause; onResume dereferences it with !!, so
     * it relies on onCreate having run first.
     */
    private var handler: Handler? = null

    companion object {
        const val navigateWhat = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // splash
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.act_splash)

        this
                .window
                .addFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        this.handler = object : android.os.Handler() {

            override fun handleMessage(msg: android.os.Message) {
                when (msg.what) {
                    navigateWhat -> {
                        val intent = android.content.Intent(this@Act_splash.applicationContext, Act_home::class.java)
                        this@Act_splash.startActivity(intent)
                        // Finishing removes the splash from the back stack, so Back from the home
                        // screen does not return here.
                        this@Act_splash.finish()
                    }
                }

                super.handleMessage(msg)
            }

        }

        var bannerRepo = BannerRepository.instance

        // Creates the shared instance if none exists yet, so the reset below reaches a repository.
        if(bannerRepo == null) {
            BannerRepository.instance = BannerRepository()
            bannerRepo = BannerRepository.instance
        }

        // Limpar dados
        bannerRepo?.banners = null
    }

    override fun onResume() {
        // Verificar já o play services está ok
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val playServicesAvail = googleApiAvailability.isGooglePlayServicesAvailable(this, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        var canContinue = true

        // Any result other than SUCCESS blocks navigation and the user stays on the splash. A
        // dialog appears only when Play services reports the error as one the user can resolve.
        if (playServicesAvail != com.google.android.gms.common.ConnectionResult.SUCCESS) {
            canContinue = false

            if (googleApiAvailability.isUserResolvableError(playServicesAvail)) {
                val dlg = googleApiAvailability.getErrorDialog(this, playServicesAvail, 2404)
                dlg?.show()
            }
        }

        if (canContinue) {

            val msg = android.os.Message()
            msg.what = navigateWhat
            // Posted on every resume that passes the check; onPause removes it, so only the
            // latest resume navigates, 1500 ms after it.
            this.handler!!.sendMessageDelayed(msg, 1500)

        }

        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        this.handler?.removeMessages(navigateWhat)
    }

}
