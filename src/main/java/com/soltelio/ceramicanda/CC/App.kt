/*
 * Installs MultiDex support when the base context is attached, then configures MbSdk at startup
 * with an API key, debug off and no token.
 */
package com.soltelio.ceramicanda.CC

import android.content.Context
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import app.sdk.MbSdk

class App : MultiDexApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        val context: Context = applicationContext

        MbSdk.apiKey = "YOUR_API_KEY"
        MbSdk.debug = false

        MbSdk.token = null

    }
}
