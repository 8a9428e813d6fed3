// The maps renderer is the device's part (a Play services module that is not here): this Robolectric
// shadow stands in for it. MapView creates no renderer and records its destroy, and getMapAsync hands the app's callback a
// GoogleMap over a delegate that records the markers added to it.
package start

import android.os.Bundle
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.MarkerOptions
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup
import java.lang.reflect.Proxy

@Implements(MapView::class)
class ShadowMapView : ShadowViewGroup() {
    /**
     * Held in the order addMarker was called; StartApp prints them.
     */
    val markers = ArrayList<MarkerOptions>()
    var destroyed = false

    @Implementation
    fun onCreate(state: Bundle?) {
    }

    @Implementation
    fun onDestroy() {
        // Tests read this to see that the view was torn down.
        destroyed = true
    }

    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        val loader = javaClass.classLoader
        // camera updates wrap their arguments; the map takes them and draws nothing
        CameraUpdateFactory.zza(Proxy.newProxyInstance(loader, arrayOf(ICameraUpdateFactoryDelegate::class.java)) { _, _, a -> ObjectWrapper.wrap(a?.get(0)) } as ICameraUpdateFactoryDelegate)
        // The map's delegate returns null for every call. Only addMarker has an effect: it records
        // its options.
        callback.onMapReady(GoogleMap(Proxy.newProxyInstance(loader, arrayOf(IGoogleMapDelegate::class.java)) { _, m, a -> if (m.name == "addMarker") markers.add(a[0] as MarkerOptions); null } as IGoogleMapDelegate))
    }
}
