// Stand-in for the CMS SDK's settings and its initialised state (the SDK is not served). App sets
// apiKey, debug and token here; the screens' check reads config, which is set once App has run.
// The server address is the setting serverUrl (system property cms.url), pointed at this machine.
package app.sdk

class MbSdk {
    companion object {
        var apiKey: String? = null
        var debug = false
        var token: String? = null
        var serverUrl: String = System.getProperty("cms.url", "http://localhost:8080")

        /** Non-null once the API key is set. */
        val config: String?
            get() = apiKey
        val sdkInstance: String?
            get() = config
    }
}
