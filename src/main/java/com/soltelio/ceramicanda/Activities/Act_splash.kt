package com.soltelio.ceramicanda.Activities

import android.os.Bundle
import android.os.Handler

import b4.f_2

import com.soltelio.ceramicanda.R

import e.h_2

import util.BannerRepository

/**
 * Shown at launch; once Play services check out, it hands off to Act_home after a fixed delay.
 */
class Act_splash : h_2() {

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

        // Handler bound to the main looper, so the navigation message runs on the UI thread.
        this.handler = object : android.os.Handler() {

            override fun handleMessage(msg: android.os.Message) {
                when (msg.what) {
                    navigateWhat -> {
                        val intent = android.content.Intent(this@Act_splash.applicationContext, Act_home::class.java)
                        this@Act_splash.startActivity(intent)
                        // Finishing removes the splash from the back stack, so Back from home does
                        // not return here.
                        this@Act_splash.finish()
                    }
                }

                super.handleMessage(msg)
            }

        }

        var bannerRepo = BannerRepository.instance

        // Creates the shared repository on first launch so later screens find a non-null instance.
        if(bannerRepo == null) {
            BannerRepository.instance = BannerRepository()
            bannerRepo = BannerRepository.instance
        }

        // Limpar dados
        bannerRepo?.data = null
    }

    override fun onResume() {
        // Verificar já o play services está ok
        val googleApiAvailability = b4.e_2.d
        // Anything other than SUCCESS blocks navigation; the user stays on the splash.
        val playServicesAvail = googleApiAvailability.c(this, f_2.a)
        var canContinue = true

        if (playServicesAvail != com.google.android.gms.common.ConnectionResult.SUCCESS) {
            canContinue = false

            // A dialog is shown only when the problem is one the user can resolve; otherwise the
            // screen simply stays put.
            if (googleApiAvailability.f(playServicesAvail)) {
                val dlg = googleApiAvailability.d(this, playServicesAvail, 2404)
                dlg?.show()
            }
        }

        if (canContinue) {

            val msg = android.os.Message()
            msg.what = navigateWhat
            // Posted on every resume that passes the check, so each resume schedules its own
            // navigation after 1500 ms.
            this.handler!!.sendMessageDelayed(msg, 1500)

        }

        super.onResume()
    }

}
