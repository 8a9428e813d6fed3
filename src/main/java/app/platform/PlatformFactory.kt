/*
 * Chooses a Logger from the Android SDK level, read by reflection so the class still loads where
 * android.os.Build is absent. SdkVersion resolves the level once, and any failure, non-Int or
 * non-positive value becomes null. createLogger then returns LegacyLogger below 24 and
 * DefaultLogger otherwise, including null.
 */
package app.platform

import app.logging.DefaultLogger
import app.logging.Logger
import app.logging.legacy.LegacyLogger
import app.platform.base.BaseFactory

class PlatformFactory : BaseFactory() {
    object SdkVersion {
        val sdkInt: Int? =
                try {
                    Class.forName("android.os.Build\$VERSION")
                            .getField("SDK_INT")
                            .get(null) as? Int
                } catch (e: Throwable) {
                    null
                }?.takeIf { it > 0 }
    }

    override fun createLogger(): Logger =
            if (SdkVersion.sdkInt != null && SdkVersion.sdkInt!! < 24) {
                LegacyLogger()
            } else {
                DefaultLogger()
            }
}
