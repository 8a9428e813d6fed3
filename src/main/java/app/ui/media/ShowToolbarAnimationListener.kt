/*
 * Animation callbacks for the toolbar slide-in that ScrollListener starts. The background is made
 * visible as soon as the slide starts, so it can be seen coming in. isLoaded stays true until the
 * slide ends, which keeps ScrollListener from starting the slide-out in the meantime.
 */
package app.ui.media

import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_tile_collection
import com.soltelio.ceramicanda.R

class ShowToolbarAnimationListener (
    private val activity: Act_tile_collection
) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation?) {
        activity.isLoaded = false
    }

    override fun onAnimationStart(animation: Animation?) {
        activity.isLoaded = true
        val toolbarBackground = activity.findViewById<LinearLayout>(R.id.tile_collection_toolbar_bg)
        toolbarBackground.visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
