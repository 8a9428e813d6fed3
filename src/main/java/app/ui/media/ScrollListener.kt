/*
 * Ties the tile collection header to list scrolling. Each scroll delta moves the top layout's
 * translationY, which is kept between -contentHeight and 0. The toolbar background slides in once
 * the header has moved by listHeight or more, and slides out once it is back within that distance.
 * The activity's isLoaded flag, which the two animation listeners set, keeps a second animation
 * from starting while one runs.
 */
package app.ui.media

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.soltelio.ceramicanda.Activities.Acts_subsections.Act_tile_collection
import com.soltelio.ceramicanda.R

class ScrollListener(
    private val activity: Act_tile_collection
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        // A positive dy means the list content moved up, so the header is pushed up by the same
        // amount; a dy of zero takes the other branch, where it only re-applies the clamp at 0.
        if (dy > 0) {
            val y = Math.abs(dy)
            val topLayout = activity.findViewById<LinearLayout>(R.id.tile_collection_top_layout)
            val new = topLayout!!.translationY - y
            // Example: translationY -100, dy 30 and contentHeight 120 give new -130, which is past
            // the limit, so the header is pinned at -120.
            if (Math.abs(new) < activity.contentHeight) {
                topLayout.translationY = new
                topLayout.requestLayout()
            } else {
                topLayout.translationY = -activity.contentHeight.toFloat()
                topLayout.requestLayout()
            }
            val toolbarBackground = activity.findViewById<LinearLayout>(R.id.tile_collection_toolbar_bg)
            // Uses the unclamped new value. Runs once the header has scrolled past listHeight, only
            // when no toolbar animation is running and the background is not already visible.
            if (Math.abs(new) >= activity.listHeight && !activity.isLoaded && toolbarBackground.visibility != View.VISIBLE) {
                val slide = AnimationUtils.loadAnimation(activity, R.anim.slide_in_down)
                slide.setAnimationListener(ShowToolbarAnimationListener(activity))
                toolbarBackground.startAnimation(slide)
            }
        } else {
            val y = Math.abs(dy)
            val topLayout = activity.findViewById<LinearLayout>(R.id.tile_collection_top_layout)
            val new = topLayout!!.translationY + y
            // Example: translationY -20 and dy -50 give new 30, which is clamped to 0 so the
            // header never moves below its resting place.
            if (new < 0) {
                topLayout.translationY = new
                topLayout.requestLayout()
            } else {
                topLayout.translationY = 0f
                topLayout.requestLayout()
            }
            val toolbarBackground = activity.findViewById<LinearLayout>(R.id.tile_collection_toolbar_bg)
            // Like the slide-in check, this tests the unclamped value, and it slides out only a
            // background that is visible while no animation is running.
            if (Math.abs(new) < activity.listHeight && !activity.isLoaded && toolbarBackground.visibility == View.VISIBLE) {
                val slide = AnimationUtils.loadAnimation(activity, R.anim.slide_out_up)
                slide.setAnimationListener(HideToolbarAnimationListener(activity))
                toolbarBackground.startAnimation(slide)
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }
}
