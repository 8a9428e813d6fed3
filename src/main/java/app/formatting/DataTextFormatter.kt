package app.formatting

import android.content.Context
import com.soltelio.ceramicanda.R

/**
 * The count line of a section card: how many items the section has, and how many videos they hold
 * when there are any, e.g. "3 collections · 6 videos".
 */
object DataTextFormatter {

    fun format(context: Context, sectionId: Long, itemCount: Int, videoCount: Int): String {
        // Only these section IDs have their own noun; any other section counts "items".
        val label = when (sectionId) {
            462L -> R.plurals.count_videos
            472L -> R.plurals.count_collections
            467L -> R.plurals.count_companies
            else -> R.plurals.count_items
        }
        // The count is passed twice: once to pick the plural form and once to fill in the number.
        val items = context.resources.getQuantityString(label, itemCount, itemCount)
        // With no videos, the line is the item count alone, with no separator.
        if (videoCount == 0) return items
        return items + " · " + context.resources.getQuantityString(R.plurals.count_videos, videoCount, videoCount)
    }
}
