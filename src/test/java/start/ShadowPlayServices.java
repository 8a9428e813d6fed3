// Play services on the device are the host's part: this Robolectric shadow answers the app's
// availability check with `result` (SUCCESS unless a test sets another code). The device's Play
// services are those the app was built against: a newer module (the maps renderer) is not there.
package start;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GooglePlayServicesUtilLight.class)
public class ShadowPlayServices {
    /**
     * Static: a code that a test sets stays for later tests in the same JVM until it is set back.
     */
    public static int result = ConnectionResult.SUCCESS;

    @Implementation
    public static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        // A minimum above the version the app was built against gets
        // SERVICE_VERSION_UPDATE_REQUIRED, whatever result holds.
        return minApkVersion <= GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE ? result : ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
    }
}
