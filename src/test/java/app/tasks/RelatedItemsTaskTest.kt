/*
 * Runs RelatedItemsTask against the local CMS server that startCms starts, and checks how it
 * orders and filters sections. Each load blocks until the listener receives the sections for the
 * requested id, and any error message fails the test.
 */
package app.tasks

import android.app.Activity
import app.callbacks.SectionListener
import app.data.LoadCallback
import app.section.Section
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import params.RelatedRequest
import params.SortParameter
import start.startCms
import start.waitFor

/** The CMS stand-in's sort and filter, which the section pages and the tile collection rest on. */
@RunWith(RobolectricTestRunner::class)
class RelatedItemsTaskTest {

    private fun load(id: Long, args: ArrayList<Any>?): ArrayList<Section> {
        var result: ArrayList<Section>? = null
        val listener = object : SectionListener {
            override fun onSectionsLoaded(sections: ArrayList<Section>, sectionId: Long, callback: LoadCallback) {
                assertEquals(id, sectionId)
                result = sections
            }

            // A message from the task fails the test at once instead of leaving result null.
            override fun showMessage(message: String) = throw AssertionError(message)
        }
        RelatedItemsTask(Robolectric.buildActivity(Activity::class.java).get(), id, args, listener, true).execute()
        waitFor { result != null }
        return result!!
    }

    @Test
    fun sortsByOrderAndFiltersRelatedItems() {
        val server = startCms()
        // Without arguments the sections come in server order 3, 1, 2. A SortParameter on order
        // with true gives ascending order, 1, 2, 3.
        assertEquals(listOf(3, 1, 2), load(466L, null).map { it.order })
        assertEquals(listOf(1, 2, 3), load(466L, arrayListOf(SortParameter("order", true))).map { it.order })

        // The first section of block 472 gives the collection id. Filtering block 473 with
        // related-to and that id returns only that collection's two tiles, in that order.
        val collection = load(472L, null)[0].id
        val products = load(473L, arrayListOf(RelatedRequest("", "related-to|$collection")))
        assertEquals(listOf("Tile 1-1", "Tile 1-2"), products.map { (it.getElement("name") as app.model.Headline).headline })
        server.stop()
    }
}
