package listeners

import android.widget.ImageView
import com.soltelio.ceramicanda.Activities.Act_contacts
import com.soltelio.ceramicanda.CC.ObservableScrollview
import com.soltelio.ceramicanda.R

/**
 * Once the text has scrolled past offset and covers the map, the close icon turns grey; above it
 * the icon is white over the map.
 */
class ContactsScrollListener(private val offset: Int, private val activity: Act_contacts) : ObservableScrollview.ScrollViewListener {

    override fun onScrollChanged(v: ObservableScrollview?, x: Int, y: Int, oldx: Int, oldy: Int) {
        val close = activity.findViewById<ImageView>(R.id.contacts_img_close)
        // Only y is compared. A scroll of exactly offset still shows the white icon.
        if (y > offset) close.setImageResource(R.drawable.ic_close_grey_24dp)
        else close.setImageResource(R.drawable.ic_close_white_24dp)
    }
}
