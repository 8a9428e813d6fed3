package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing between the cells of a grid; with hasHeader, position 0 is a full-width header that
 * gets no offsets and the cells after it count from 1.
 */
class GridSpacingDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean, private val hasHeader: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        var position = parent.getChildAdapterPosition(view)
        if (hasHeader) {
            // The header takes no offsets.
            if (position == 0) return
            position--
        }
        // With includeEdge, spanCount 3 and spacing 30, the columns get left/right offsets of
        // 30/10, 20/20 and 10/30: every gap and both edges are 30. Without the edge: 0/20, 10/10,
        // 20/0.
        val column = position % spanCount
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
