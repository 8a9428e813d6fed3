/*
 * Tests how CoreUtils parses a CMS block JSON into a page of sections and elements, and how
 * applyElementsToFields copies section elements into object fields named by a FieldMapper. The
 * shared block has one section with nine elements, each of a different type. The last boolean
 * argument of applyElementsToFields chooses between plain values, such as URL strings, and model
 * objects, as the image test shows. The last test covers malformed input: broken elements, an id
 * that is not a number, and a block without sections.
 */
package app.parsing

import app.data.ImageItem
import app.data.LoadCallback
import app.mapping.FieldMapper
import app.model.ImageGallery
import app.model.Place
import app.model.SectionItem
import com.soltelio.ceramicanda.Data.Bio
import com.soltelio.ceramicanda.Data.PDF
import com.soltelio.ceramicanda.Data.Product
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CoreUtilsTest {

    /**
     * The second image has no size or mime type, so parsing must accept those fields when they are
     * absent.
     */
    private val images = """[{"id": 1, "url": "http://x/a.png", "size": 10, "mime_type": "image/png"},
        {"id": 2, "url": "http://x/b.png"}]"""

    private val block = JSONObject("""{"id": 466, "title": "Rubrica", "sections": [{"id": 7, "order": 2, "elements": {
        "name": {"id": 1, "type": "text", "value": "Tile"},
        "description": {"id": 2, "type": "markdown", "value": "**bold**"},
        "images": {"id": 3, "type": "image", "value": $images},
        "file": {"id": 4, "type": "document", "value": [{"id": 9, "url": "http://x/a.pdf", "file_name": "a.pdf"}]},
        "address": {"id": 5, "type": "address", "value": {"address": "Via Roma 1", "latitude": 44.5, "longitude": 10.8}},
        "date": {"id": 6, "type": "date", "value": 1600000000},
        "visible": {"id": 7, "type": "checkbox", "value": true},
        "related": {"id": 8, "type": "relation", "value": [{"block_id": 473, "section_id": 12}]},
        "poll": {"id": 9, "type": "poll", "value": {"answers": ["a", "b"], "results": [3, 4], "ends_at": 1700000000}}
        }}]}""")

    /**
     * A target whose fields only the generic mapping can fill: a checkbox, a relation list and a
     * poll.
     */
    class Extra {
        var visible: Boolean = false
        var related: ArrayList<LoadCallback>? = null
        var poll: SectionItem? = null
    }

    @Test
    fun sectionJsonIsParsedAndMappedIntoTheDataClasses() {
        val page = CoreUtils.parsePage(block, true, true)
        assertEquals(466L, page.id)
        val section = page.sections!![0]
        assertEquals(9, section.elements.size)

        val product = Product()
        // fields maps each target field name to the element key it reads from.
        val productMapper = FieldMapper(9)
        productMapper.fields["name"] = "name"
        productMapper.fields["description"] = "description"
        productMapper.fields["images"] = "images"
        // With false, images becomes an object holding both items rather than a list of URLs.
        CoreUtils.applyElementsToFields(section, productMapper, product, false)
        assertEquals("Tile", product.name)
        assertEquals("**bold**", product.description)
        assertEquals(2, product.images!!.images.size)

        val pdf = PDF()
        val pdfMapper = FieldMapper(9)
        pdfMapper.fields["pdf"] = "file"
        pdfMapper.fields["date"] = "date"
        pdfMapper.fields["title"] = "name"
        // With true, the document element fills pdf as a list of its URLs, and date keeps the raw
        // value 1600000000 as a Long.
        CoreUtils.applyElementsToFields(section, pdfMapper, pdf, true)
        assertEquals(arrayListOf("http://x/a.pdf"), pdf.pdf)
        assertEquals(1600000000L, pdf.date)

        val bio = Bio()
        val bioMapper = FieldMapper(9)
        bioMapper.fields["address"] = "address"
        // A path of first takes only the first entry of a list element, so video_link gets the
        // single PDF URL as a string.
        bioMapper.putWithPath("video_link", "file", arrayOf("first"))
        // The same path on the address element gives its address text, not the whole place.
        bioMapper.putWithPath("email", "address", arrayOf("first"))
        CoreUtils.applyElementsToFields(section, bioMapper, bio, true)
        assertEquals(44.5, bio.address!!.latitude, 0.0)
        assertEquals("http://x/a.pdf", bio.video_link)
        assertEquals("Via Roma 1", bio.email)

        val extra = Extra()
        val extraMapper = FieldMapper(9)
        extraMapper.fields["visible"] = "visible"
        extraMapper.fields["related"] = "related"
        extraMapper.fields["poll"] = "poll"
        // The checkbox becomes true, the relation becomes LoadCallback entries carrying block_id
        // 473, and the poll becomes a SectionItem.
        CoreUtils.applyElementsToFields(section, extraMapper, extra, true)
        assertTrue(extra.visible)
        assertEquals(473L, extra.related!![0].blockId)
        assertTrue(extra.poll is SectionItem)
    }

    @Test
    fun imagesMapByFillTypeAndFirstPath() {
        val section = CoreUtils.parsePage(block, true, true).sections!![0]
        class Holder {
            var all: Any? = null
            var first: Any? = null
        }
        val mapper = FieldMapper(9)
        mapper.fields["all"] = "images"
        mapper.putWithPath("first", "images", arrayOf("first"))

        // With true, all gets both image URLs and first gets only the first URL.
        val urls = CoreUtils.applyElementsToFields(section, mapper, Holder(), true) as Holder
        assertEquals(arrayListOf("http://x/a.png", "http://x/b.png"), urls.all)
        assertEquals("http://x/a.png", urls.first)

        // With false, all gets an ImageGallery and first gets the first ImageItem. The parsed
        // address element is itself a Place.
        val items = CoreUtils.applyElementsToFields(section, mapper, Holder(), false) as Holder
        assertTrue(items.all is ImageGallery)
        assertEquals("http://x/a.png", (items.first as ImageItem).url)
        assertTrue(section.getElement("address") is Place)
    }

    @Test
    fun parserSkipsBrokenElementsAndKeepsAnEmptySectionForAnUnreadableId() {
        // Elements missing type, value or id are dropped, and the well-formed one is kept, so only
        // ok remains.
        val section = CoreUtils.parseElementGroup(JSONObject("""{"id": 3, "elements": {
            "untyped": {"id": 1, "value": "x"},
            "novalue": {"id": 2, "type": "text"},
            "noid": {"type": "text", "value": "x"},
            "ok": {"id": 4, "type": "text", "value": "kept"}}}"""), true)
        assertEquals(setOf("ok"), section.elements.keys)

        // An id that is not a number gives id -1 and no elements, even though the element inside
        // is valid.
        val unreadable = CoreUtils.parseElementGroup(JSONObject("""{"id": "three", "elements": {
            "ok": {"id": 4, "type": "text", "value": "x"}}}"""), true)
        assertEquals(-1L, unreadable.id)
        assertTrue(unreadable.elements.isEmpty())

        // A block without sections leaves sections null rather than an empty list.
        val page = CoreUtils.parsePage(JSONObject("""{"id": 1}"""), true, true)
        assertNull(page.sections)
    }
}
