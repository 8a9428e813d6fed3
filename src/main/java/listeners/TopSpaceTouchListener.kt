package listeners

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.google.android.gms.maps.MapView
import com.soltelio.ceramicanda.Activities.Act_contacts
import com.soltelio.ceramicanda.R

/**
 * The transparent space above the contacts text lies over the map: its touches go to the map, so
 * the map can still be moved there.
 */
class TopSpaceTouchListener(private val activity: Act_contacts) : View.OnTouchListener {

    /**
     * Suppressed because the touch is forwarded to the map and performClick is never called.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // The map's result is returned as this view's. False lets the view's own touch handling
        // run.
        return activity.findViewById<MapView>(R.id.contacts_map).dispatchTouchEvent(event)
    }
}
