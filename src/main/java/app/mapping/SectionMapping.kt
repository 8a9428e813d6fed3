/*
 * Turns each Section into a fresh data object. A FieldMapper filled with the field-to-key pairs is
 * handed, together with the new object, to CoreUtils.applyElementsToFields. The result keeps the
 * input order, and an empty list gives an empty list.
 */
package app.mapping

import app.parsing.CoreUtils
import app.section.Section
import com.soltelio.ceramicanda.Data.NewsEvent
import com.soltelio.ceramicanda.Data.PDF
import com.soltelio.ceramicanda.Data.Video
import com.soltelio.ceramicanda.Data.VideoContainer

/**
 * Maps loaded sections into the data classes the list screens take, field name to element key.
 */
object SectionMapping {

    private fun <T : Any> map(items: List<Section>, fillType: Boolean, create: () -> T, vararg fields: Pair<String, String>): ArrayList<T> {
        val mapper = FieldMapper(9)
        mapper.fields.putAll(fields)
        return items.mapTo(ArrayList()) { section -> create().also { CoreUtils.applyElementsToFields(section, mapper, it, fillType) } }
    }

    /**
     * Each pair is a data field name and an element key. In image.first and hostedvideo.first, a
     * path follows the key.
     */
    fun videos(items: List<Section>) = map(items, true, ::Video, "title" to "title", "image" to "image.first",
        "hosted_video" to "hostedvideo.first", "video" to "videolink", "category" to "category")

    // fillType false keeps preview an ImageGallery
    fun pdfs(items: List<Section>) = map(items, false, ::PDF, "title" to "title", "pdf" to "pdf", "preview" to "preview", "date" to "date")

    fun newsEvents(items: List<Section>) = map(items, true, ::NewsEvent, "title" to "title", "image" to "image.first",
        "videolink" to "videolink", "description" to "description")

    fun videoContainers(items: List<Section>) = map(items, true, ::VideoContainer, "title" to "company-name", "videos" to "video-links")
}
