/*
 * Animation callbacks for the toolbar slide-out that ScrollListener starts. The activity's
 * isLoaded flag is true while the slide runs, which stops ScrollListener from starting another
 * animation. The toolbar background is hidden only when the slide ends, so the whole slide stays
 * visible.
 */
package app.ui.media

import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_tile_collection
import com.soltelio.ceramicanda.R

class HideToolbarAnimationListener(
        private val activity: Act_tile_collection
) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        activity.isLoaded = false
        val toolbarBackground = activity.findViewById<LinearLayout>(R.id.tile_collection_toolbar_bg)
        toolbarBackground.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animation?) {
        activity.isLoaded = true
    }
}
