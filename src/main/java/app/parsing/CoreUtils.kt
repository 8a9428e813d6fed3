/*
 * Turns JSON into content models and copies them into plain objects, and also supplies argument
 * checks, coroutine helpers, Crashlytics settings parsing and stack-trace trimming. A page goes
 * through parsePage, which calls parseElementGroup for each section, which calls parseElement for
 * each typed entry, and parseElement uses parseMediaFile for media arrays. applyElementsToFields
 * then reads the elements of one section by key and writes them into fields of any object by
 * reflection, guided by a FieldMapper. Parse errors are logged and replaced by defaults or skipped
 * entries, not thrown to the caller. The instance methods act as settings builder, trace trimmer
 * and clock, while the companion holds shared attribute arrays and one mutable static marker.
 */
package app.parsing

import android.os.SystemClock
import android.view.MotionEvent
import app.entity.Entity as Element
import app.data.ImageItem
import app.data.LoadCallback
import app.data.MediaFile
import app.data.PollAnswer
import app.mapping.FieldMapper
import app.marker.Marker
import app.model.Headline
import app.model.ImageGallery
import app.model.LinkGallery
import app.model.Place
import app.model.SectionItem
import app.model.Summary
import app.model.Text
import app.model.Timestamped
import app.model.Toggle
import app.model.Value
import app.model.VideoGallery
import app.page.Page
import app.section.Section
import com.google.firebase.crashlytics.internal.settings.model.AppSettingsData
import com.google.firebase.crashlytics.internal.settings.model.FeaturesSettingsData
import com.google.firebase.crashlytics.internal.settings.model.SessionSettingsData
import com.google.firebase.crashlytics.internal.settings.model.SettingsData
import com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy
import com.soltelio.ceramicanda.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Field
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Instances hold no state: getTrimmedStackTrace fulfils the trimming strategy, buildFromJson turns
 * a settings response into SettingsData, and the two clock methods read wall time and boot time.
 */
class CoreUtils() : StackTraceTrimmingStrategy {

    constructor(kind: Int) : this()

    companion object {
        @JvmField
        var undefinedState: Marker? = null
        @JvmField
        val INSTANCE: CoreUtils = CoreUtils()
        @JvmField
        val roundedImageViewAttrs: IntArray = intArrayOf(
            android.R.attr.scaleType,
            R.attr.riv_border_color,
            R.attr.riv_border_width,
            R.attr.riv_corner_radius,
            R.attr.riv_corner_radius_bottom_left,
            R.attr.riv_corner_radius_bottom_right,
            R.attr.riv_corner_radius_top_left,
            R.attr.riv_corner_radius_top_right,
            R.attr.riv_mutate_background,
            R.attr.riv_oval,
            R.attr.riv_tile_mode,
            R.attr.riv_tile_mode_x,
            R.attr.riv_tile_mode_y
        )
        // The same positional rule applies: color is read at index 0 and fontSize at index 1.
        @JvmField
        val textAttrs: IntArray = intArrayOf(R.attr.color, R.attr.fontSize)
        // Indices follow the listed order, from autoPlay at 0 to videoId at 3.
        @JvmField
        val videoAttrs: IntArray = intArrayOf(R.attr.autoPlay, R.attr.enableAutomaticInitialization, R.attr.handleNetworkEvents, R.attr.videoId)
        // A second, distinct instance; it behaves like INSTANCE but is not the same reference.
        @JvmField
        val FALLBACK_INSTANCE: CoreUtils = CoreUtils()

        @JvmStatic
        fun checkArgument(value: Boolean, errorMessage: Any?) {
            if (!value) {
                throw IllegalArgumentException(errorMessage.toString())
            }
        }

        @JvmStatic
        fun requireNonNegative(value: Int): Int {
            if (value < 0) {
                throw IllegalArgumentException()
            }
            return value
        }

        @JvmStatic
        fun requireNonNegativeWithMessage(value: Int, errorMessage: String): Int {
            require(value >= 0) { errorMessage }
            return value
        }

        @JvmStatic
        fun requireNonNull(obj: Any?, errorMessage: Any?): Any {
            return obj ?: throw NullPointerException(errorMessage.toString())
        }

        @JvmStatic
        fun checkState(condition: Boolean, errorMessage: String) {
            check(condition) { errorMessage }
        }

        @JvmStatic
        fun compareNullable(a: Comparable<*>?, b: Comparable<*>?): Int {
            if (a === b) {
                return 0
            }
            if (a == null) {
                return -1
            }
            if (b == null) {
                return 1
            }
            @Suppress("UNCHECKED_CAST")
            return (a as Comparable<Any>).compareTo(b)
        }

        @JvmStatic
        fun failure(exception: Throwable): Any {
            return Result.failure<Any?>(exception)
        }

        @JvmStatic
        fun simpleClassName(value: Any): String {
            return value.javaClass.simpleName
        }

        @JvmStatic
        fun identityHashHex(value: Any): String {
            return Integer.toHexString(System.identityHashCode(value))
        }

        @JvmStatic
        fun parseElement(defaultValue: Any, id: Long, key: String, type: String): Element? {
            val element: Element
            try {
                when (type) {
                    "text", "textarea", "markdown" -> {
                        element = Headline(id, key, defaultValue as String)
                    }
                    "image" -> {
                        // Missing or null image fields fall back to -1 for id and size and to an
                        // empty string for url and mime type. An entry that is not an object
                        // throws JSONException, and the whole element becomes null.
                        val imagesJSONArray = defaultValue as JSONArray
                        val images = ArrayList<ImageItem>()
                        for (j in 0 until imagesJSONArray.length()) {
                            val iobj = imagesJSONArray.getJSONObject(j)
                            val id2 = if (iobj.has("id") && !iobj.isNull("id")) iobj.getLong("id") else -1L
                            val url2 = if (iobj.has("url") && !iobj.isNull("url")) iobj.getString("url") else ""
                            val size2 = if (iobj.has("size") && !iobj.isNull("size")) iobj.getLong("size") else -1L
                            val mimeType2 = if (iobj.has("mime_type") && !iobj.isNull("mime_type")) iobj.getString("mime_type") else ""
                            images.add(ImageItem(id2, url2, mimeType2, size2))
                        }
                        element = ImageGallery(id, key, images)
                    }
                    "video", "audio", "document", "file" -> {
                        // All four media types share one list, and the type string is stored in
                        // each MediaFile so they can still be told apart.
                        val imagesJSONArray = defaultValue as JSONArray
                        val videos = ArrayList<MediaFile>()
                        for (j in 0 until imagesJSONArray.length()) {
                            val iobj = imagesJSONArray.getJSONObject(j)
                            videos.add(parseMediaFile(iobj, type))
                        }
                        element = VideoGallery(id, key, videos)
                    }
                    "wysiwyg" -> {
                        element = Summary(id, key, defaultValue as String)
                    }
                    "date" -> {
                        // org.json gives Integer for a value that fits in an int
                        element = Timestamped(id, key, (defaultValue as Number).toLong())
                    }
                    "address" -> {
                        // Coordinates default to -1.0 when absent, which is also a valid latitude
                        // and longitude, while a missing address stays null.
                        val iobj = defaultValue as JSONObject
                        val address2 = if (iobj.has("address") && !iobj.isNull("address")) iobj.getString("address") else null
                        val lat = if (iobj.has("latitude") && !iobj.isNull("latitude")) iobj.getDouble("latitude") else -1.0
                        val lng = if (iobj.has("longitude") && !iobj.isNull("longitude")) iobj.getDouble("longitude") else -1.0
                        element = Place(id, key, address2, lat, lng)
                    }
                    "checkbox" -> {
                        element = Toggle(id, key, defaultValue as Boolean)
                    }
                    "dropdown" -> {
                        element = Text(id, key, defaultValue as String)
                    }
                    "relation" -> {
                        // A single object yields a LinkGallery with one link, an array yields one
                        // link per entry, and any other value, such as a number, is kept unparsed
                        // as a Value.
                        if (defaultValue is JSONObject) {
                            val imagesJSONArray = defaultValue
                            val blocks = ArrayList<LoadCallback>()
                            // block_id and section_id default to -1 independently, so a link may
                            // have one id set and the other at -1.
                            val block_id = if (imagesJSONArray.has("block_id") && !imagesJSONArray.isNull("block_id")) imagesJSONArray.getLong("block_id") else -1L
                            val section_id = if (imagesJSONArray.has("section_id") && !imagesJSONArray.isNull("section_id")) imagesJSONArray.getLong("section_id") else -1L
                            blocks.add(LoadCallback(block_id, section_id))
                            element = LinkGallery(id, key, blocks)
                        } else if (defaultValue is JSONArray) {
                            val imagesJSONArray = defaultValue
                            val blocks = ArrayList<LoadCallback>()
                            for (j in 0 until imagesJSONArray.length()) {
                                val bids = imagesJSONArray.getJSONObject(j)
                                val block_id = if (bids.has("block_id") && !bids.isNull("block_id")) bids.getLong("block_id") else -1L
                                val section_id = if (bids.has("section_id") && !bids.isNull("section_id")) bids.getLong("section_id") else -1L
                                blocks.add(LoadCallback(block_id, section_id))
                            }
                            element = LinkGallery(id, key, blocks)
                        } else {
                            element = Value(id, key, defaultValue)
                        }
                    }
                    "poll" -> {
                        // answers, results and ends_at are required. If any is missing, or results
                        // has fewer entries than answers, getJSONArray, getInt or getLong throws
                        // and the whole poll becomes null.
                        val imagesJSONArray = defaultValue as JSONObject
                        val answers = imagesJSONArray.getJSONArray("answers")
                        val results = imagesJSONArray.getJSONArray("results")
                        val answersList = ArrayList<PollAnswer>()
                        for (j in 0 until answers.length()) {
                            // Null answers are skipped but j still advances, so each PollAnswer
                            // keeps its original position: answers ["Yes", null, "No"] give
                            // answers numbered 0 and 2.
                            if (answers.isNull(j)) {
                                continue
                            }
                            val answer = answers.getString(j)
                            val result = results.getInt(j)
                            answersList.add(PollAnswer(j, answer, result))
                        }
                        // The chosen answer is only read once the poll is marked as answered
                        val answer = if (imagesJSONArray.has("answered") && !imagesJSONArray.isNull("answered") && imagesJSONArray.getBoolean("answered")
                            && imagesJSONArray.has("answer") && !imagesJSONArray.isNull("answer")) imagesJSONArray.getInt("answer") else -1
                        val end2 = imagesJSONArray.getLong("ends_at")
                        // answer is -1 when the poll is unanswered; otherwise it holds the stored
                        // answer position.
                        element = SectionItem(id, key, answersList, end2, answer)
                    }
                    else -> {
                        element = Value(id, key, defaultValue)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                return null
            }
            return element
        }

        @JvmStatic
        fun isSourceOf(motionEvent: MotionEvent, source: Int): Boolean {
            return motionEvent.source and source == source
        }

        @JvmStatic
        fun applyElementsToFields(section: Section?, fieldMapper: FieldMapper, itemObject: Any, fillType: Boolean): Any {
            for (key in fieldMapper.mappings.entries) {
                try {
                    // The key always exists because it comes from the same entries, so apiKey is
                    // null only when the map stores a null value; the !! below then throws
                    // NullPointerException, which leaves the method.
                    val apiKey: String? = if (fieldMapper.mappings.containsKey(key.key)) fieldMapper.mappings[key.key] else null
                    val localClass = itemObject.javaClass
                    val field: Field = localClass.getDeclaredField(key.key)
                    field.setAccessible(true)
                    val apiKeyFull = apiKey!!
                    // A dotted key names an element and a part of it, split at the first dot:
                    // "cover.first" reads element "cover" with part "first". A null section makes
                    // section!! throw NullPointerException out of the method.
                    if (apiKeyFull.contains(".")) {
                        val apiKeyId = apiKeyFull.substring(0, apiKeyFull.indexOf("."))
                        val apiKeyType = apiKeyFull.substring(apiKeyFull.indexOf(".") + 1)
                        val element = section!!.getElement(apiKeyId)
                        // An empty gallery leaves the field unchanged instead of setting it to
                        // null.
                        if (element is ImageGallery && "first" == apiKeyType) {
                            if (fillType) {
                                if (element.images.isNotEmpty())
                                    field.set(itemObject, element.getFirstImage().url as Any)
                            } else {
                                if (element.images.isNotEmpty())
                                    field.set(itemObject, element.getFirstImage() as Any)
                            }
                        }
                        if (element is VideoGallery && "first" == apiKeyType) {
                            if (fillType) {
                                if (element.videos.isNotEmpty())
                                    field.set(itemObject, element.videos[0]!!.url as Any)
                            } else {
                                if (element.videos.isNotEmpty())
                                    field.set(itemObject, element.videos[0]!! as Any)
                            }
                        }
                        // For a Place, the part "latitude" or "longitude" gives that coordinate
                        // and "first" gives the address text; any other part sets nothing.
                        if (element is Place) {
                            if ("latitude" == apiKeyType) {
                                field.set(itemObject, element.latitude as Any)
                            }
                            if ("longitude" == apiKeyType) {
                                field.set(itemObject, element.longitude as Any)
                            }
                            if ("first" == apiKeyType) {
                                field.set(itemObject, element.address as Any)
                            }
                        }
                    } else {
                        // Without a dot the whole element is used. The type checks are separate
                        // ifs, so an element matching more than one would be written by each
                        // matching branch, and the last one wins.
                        val element = section!!.getElement(apiKeyFull)
                        if (element is Toggle) {
                            field.set(itemObject, element.enabled as Any)
                        }
                        if (element is Timestamped) {
                            field.set(itemObject, element.timestamp as Any)
                        }
                        // With fillType the field receives a list of image URLs; otherwise it
                        // receives the gallery itself.
                        if (element is ImageGallery) {
                            if (fillType) {
                                val links = ArrayList<Any?>()
                                for (fi in element.images) {
                                    links.add(fi!!.url)
                                }
                                field.set(itemObject, links as Any)
                            } else {
                                field.set(itemObject, element as Any)
                            }
                        }
                        // A video gallery always becomes a URL list, whatever fillType is.
                        if (element is VideoGallery) {
                            val links = ArrayList<Any?>()
                            for (fi in element.videos) {
                                links.add(fi!!.url)
                            }
                            field.set(itemObject, links as Any)
                        }
                        if (element is Headline) {
                            field.set(itemObject, element.headline as Any)
                        }
                        if (element is Summary) {
                            field.set(itemObject, element.summary as Any)
                        }
                        if (element is Text) {
                            field.set(itemObject, element.text as Any)
                        }
                        if (element is Place) {
                            field.set(itemObject, element as Any)
                        }
                        if (element is SectionItem) {
                            field.set(itemObject, element as Any)
                        }
                        // The links are copied into a new list, so later additions to the field's
                        // list do not change the element's list.
                        if (element is LinkGallery) {
                            val links = ArrayList<Any?>()
                            for (fi in element.links) {
                                links.add(fi)
                            }
                            field.set(itemObject, links as Any)
                        }
                        // When the field's Java type does not fit the value, Field.set throws
                        // IllegalArgumentException. That exception is not one of the two caught
                        // here, so it ends the method.
                        if (element is Value) {
                            field.set(itemObject, element.value as Any)
                        }
                    }
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                }

            }
            return itemObject
        }

        @JvmStatic
        fun parsePage(jsonPage: JSONObject, withSections: Boolean, withElements: Boolean): Page {
            // Values read before a parse error are kept in the returned page
            var id: Long = -1L
            var title: String? = null
            var subtitle: String? = null
            var order = 0
            var sections: MutableList<Section>? = null
            var keyword: String? = null
            try {
                id = if (jsonPage.has("id") && !jsonPage.isNull("id")) jsonPage.getLong("id") else -1L
                title = if (jsonPage.has("title") && !jsonPage.isNull("title")) jsonPage.getString("title") else null
                subtitle = if (jsonPage.has("subtitle") && !jsonPage.isNull("subtitle")) jsonPage.getString("subtitle") else null
                order = if (jsonPage.has("order") && !jsonPage.isNull("order")) jsonPage.getInt("order") else 0
                sections = if (withSections && jsonPage.has("sections") && !jsonPage.isNull("sections")) {
                    val jsonSections = jsonPage.getJSONArray("sections")
                    val sections1 = ArrayList<Section>()
                    // A section entry that is not an object throws here and stops the loop, but
                    // the sections parsed before it are kept.
                    try {
                        for (i in 0 until jsonSections.length()) {
                            val jsonSection = jsonSections.getJSONObject(i)
                            sections1.add(parseElementGroup(jsonSection, withElements))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    sections1
                } else null
                // The structure string is kept as the page keyword.
                if (jsonPage.has("structure") && !jsonPage.isNull("structure")) {
                    keyword = jsonPage.getString("structure")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return Page(id, title, subtitle, sections, order, keyword)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parseMediaFile(json: JSONObject, type: String): MediaFile {
            val uuid = if (json.has("uuid") && !json.isNull("uuid")) json.getString("uuid") else null
            val id = if (json.has("id") && !json.isNull("id")) json.getLong("id") else -1L
            val url = if (json.has("url") && !json.isNull("url")) json.getString("url") else ""
            val filename = if (json.has("file_name") && !json.isNull("file_name")) json.getString("file_name") else ""
            val size = if (json.has("size") && !json.isNull("size")) json.getLong("size") else -1L
            val mimeType = if (json.has("mime_type") && !json.isNull("mime_type")) json.getString("mime_type") else ""
            return MediaFile(uuid, id, filename, mimeType, size, url, type)
        }

        @JvmStatic
        fun parseElementGroup(json: JSONObject, withElements: Boolean): Section {
            var id: Long = -1L
            var order = 0
            // -1 marks a section that has no available_at value.
            var availableAt: Long = -1L
            val elements = HashMap<String, Element>()

            try {
                id = if (json.has("id") && !json.isNull("id")) json.getLong("id") else -1L
                order = if (json.has("order") && !json.isNull("order")) json.getInt("order") else 0
            } catch (e: JSONException) {
                e.printStackTrace()
                // Without a readable id and order the rest of the section is skipped
                return Section(id, order, elements, availableAt)
            }

            try {
                if (json.has("available_at") && !json.isNull("available_at")) {
                    availableAt = json.getLong("available_at")
                }
                if (withElements && json.has("elements") && !json.isNull("elements")) {
                    val elementsJSONObject = json.getJSONObject("elements")
                    val keys = elementsJSONObject.keys()
                    while (keys.hasNext()) {
                        val key = keys.next() as String
                        // Errors are caught per element, so one bad entry, such as one missing its
                        // value or id, drops only that entry.
                        try {
                            val elementJSONObject = elementsJSONObject.getJSONObject(key)
                            var element: Element? = null
                            // Entries without a type are ignored, and a null result from
                            // parseElement also leaves the key out of the map.
                            if (elementJSONObject.has("type") && !elementJSONObject.isNull("type")) {
                                val value = elementJSONObject.get("value")
                                val elemId = elementJSONObject.getLong("id")
                                val type = elementJSONObject.getString("type")
                                element = CoreUtils.parseElement(value, elemId, key, type)
                            }
                            if (element != null) elements[key] = element
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return Section(id, order, elements, availableAt)
        }

        // Resumes a dispatched continuation through its dispatcher, or directly
        // inside the current event loop when no dispatch is needed.
        @JvmStatic
        @OptIn(InternalCoroutinesApi::class)
        fun resumeWith(
            continuation: Continuation<Any?>,
            result: Result<Any?>,
            onCancellation: ((Throwable) -> Unit)? = null
        ) {
            continuation.resumeCancellableWith(result, onCancellation)
        }

        @JvmStatic
        fun throwOnFailure(result: Any?) {
            if (result is Result<*>) {
                result.exceptionOrNull()?.let { throw it }
            }
        }

        @JvmStatic
        fun toStringSafe(continuation: Continuation<*>): String {
            val result: Any = try {
                "$continuation@${identityHashHex(continuation)}"
            } catch (e: Throwable) {
                failure(e)
            }
            // A successful try always holds a String, so the cast in the else branch succeeds.
            return if ((result as? Result<*>)?.exceptionOrNull() != null) {
                "${continuation.javaClass.name}@${identityHashHex(continuation)}"
            } else result as String
        }

        // Finds the one-based value whose zero-based code matches; unknown codes give 1
        @JvmStatic
        fun indexFromCode(index: Int): Int {
            val values = intArrayOf(1, 2, 3, 4, 5, 6)
            for (x in 0 until 6) {
                val value = values[x]
                val code = value - 1
                if (value == 0) {
                    throw NullPointerException()
                }
                if (code == index) {
                    return value
                }
            }
            return 1
        }

        @JvmStatic
        fun remapCode(curValue: Int): Int {
            return when (curValue) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                else -> 0
            }
        }
    }

    @Throws(JSONException::class)
    fun buildFromJson(currentTimeProvider: CoreUtils, jo: JSONObject): SettingsData {
        val bundleId: String
        val expiresAt: Long
        val settingsVersion = jo.optInt("settings_version", 0)
        val cacheDuration = jo.optInt("cache_duration", 3600)
        val fabric = jo.getJSONObject("fabric")
        val app = jo.getJSONObject("app")
        val status = app.getString("status")
        // Only the exact status "new" selects the address without the bundle id; any other status,
        // including a different letter case, appends it.
        val isNewAppDetected = "new" == status
        bundleId = fabric.getString("bundle_id")
        val orgId = fabric.getString("org_id")
        val url = if (isNewAppDetected) {
            String.format(
                Locale.US,
                "https://update.crashlytics.com/spi/v1/platforms/android/apps"
            )
        } else {
            String.format(
                Locale.US,
                "https://update.crashlytics.com/spi/v1/platforms/android/apps/%s",
                bundleId
            )
        }
        val reportsUrl =
            String.format(
                Locale.US,
                "https://reports.crashlytics.com/spi/v1/platforms/android/apps/%s/reports",
                bundleId
            )
        val minidumpsUrl =
            String.format(
                Locale.US,
                "https://reports.crashlytics.com/sdk-api/v1/platforms/android/apps/%s/minidumps",
                bundleId
            )
        val updateRequired = app.optBoolean("update_required", false)
        val onDemandUploadRate = app.optInt("report_upload_variant", 0)
        val nativeReportUploadMode = app.optInt("native_report_upload_variant", 0)
        val appData = AppSettingsData(
            status,
            url,
            reportsUrl,
            minidumpsUrl,
            bundleId,
            orgId,
            updateRequired,
            onDemandUploadRate,
            nativeReportUploadMode
        )
        // The session settings are fixed values and are not read from the JSON.
        val retryData = SessionSettingsData(
            8,
            4
        )
        val session = jo.getJSONObject("features")
        // Reports are collected unless the flag is false, while ANR collection stays off unless
        // the flag is true.
        val collectReports = session.optBoolean("collect_reports", true)
        val collectAnrs = session.optBoolean("collect_anrs", false)
        val featureData = FeaturesSettingsData(
            collectReports,
            collectAnrs
        )

        // An explicit expires_at wins even when it is not a number, in which case optLong gives 0.
        // Otherwise expiry is now plus the cache duration in milliseconds, so the default 3600
        // gives 3,600,000 ms from now.
        expiresAt = if (jo.has("expires_at")) {
            jo.optLong("expires_at")
        } else {
            cacheDuration.toLong() * 1000L + System.currentTimeMillis()
        }

        return SettingsData(
            expiresAt,
            appData,
            retryData,
            featureData,
            settingsVersion,
            cacheDuration
        )
    }

    override fun getTrimmedStackTrace(original: Array<StackTraceElement>): Array<StackTraceElement> {
        // Map of stack frames to the index where each was last seen
        val uniqueFrames = HashMap<StackTraceElement, Int>()
        // Output is built in a copy, so original stays intact for the comparisons and can be
        // returned unchanged.
        val result: Array<StackTraceElement> = original.copyOf()
        var frameCount = 0
        var index = 0
        // Counts the copies of the current run kept so far; any frame written outside a repeat
        // resets it to 1.
        var duplicateCount = 1
        while (index < original.size) {
            val cur = original[index]
            val curIndex = index
            val first: Int? = uniqueFrames.get(cur)
            var modified = false
            if (first != null) {
                // pLen is the length of the candidate run, which is the distance back to the
                // previous sighting of this frame.
                val pLen = index - first
                var isDuplicate = true
                // Ensure all elements between current element and possible previous occurrence
                // are equal.
                if (index + pLen > original.size) {
                    isDuplicate = false
                } else {
                    for (i in 0 until pLen) {
                        if (original[first + i] != original[index + i]) {
                            isDuplicate = false
                            break
                        }
                    }
                }
                if (isDuplicate) {
                    val nextIndex = index + pLen
                    // Keep copying the repeated run while fewer than 10 repeats were kept.
                    if (duplicateCount < 10) {
                        System.arraycopy(original, index, result, frameCount, pLen)
                        frameCount += pLen
                        duplicateCount++
                    }
                    // The loop's index++ then moves to nextIndex, skipping the whole repeated run
                    // whether it was copied or dropped.
                    index = nextIndex - 1
                    modified = true
                }
            }
            if (!modified) {
                result[frameCount] = cur
                frameCount++
                duplicateCount = 1
            }
            // Only the frame that started a repeat gets its position updated; the other frames in
            // a skipped run keep their older positions.
            uniqueFrames[cur] = curIndex
            index++
        }
        // Empty input returns the original array, since frameCount 0 is not less than size 0.
        val finalResult: Array<StackTraceElement> = result.copyOfRange(0, frameCount)
        // We saved some space, return a copy, otherwise return the original trace.
        return if (frameCount < original.size) finalResult else original
    }

    /**
     * Wall-clock time, which can jump when the device clock is changed.
     */
    fun nowMillis(): Long {
        return System.currentTimeMillis()
    }

    /**
     * Milliseconds since boot, including deep sleep, and unaffected by clock changes.
     */
    fun elapsedRealtimeMillis(): Long {
        return SystemClock.elapsedRealtime()
    }
}
