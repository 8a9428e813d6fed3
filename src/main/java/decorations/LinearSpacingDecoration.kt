package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical space between the rows of a vertical list, and around the list's ends.
 */
class LinearSpacingDecoration(private val spacingPx: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the first row gets a top offset, so between rows there is one spacing: the bottom
        // offset of the upper row.
        if (parent.getChildAdapterPosition(view) == 0) outRect.top = spacingPx
        outRect.bottom = spacingPx
    }
}
