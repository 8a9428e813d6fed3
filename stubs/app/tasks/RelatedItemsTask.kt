// Stand-in for the CMS SDK's sections task (the SDK is not served): GETs a block's sections from the
// CMS server at MbSdk.serverUrl (stubs/cms/CmsServer), parses them with CoreUtils.parsePage and
// calls the listener back on the main thread.
package app.tasks

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.callbacks.SectionListener
import app.data.LoadCallback
import app.page.Page
import app.parsing.CoreUtils
import app.sdk.MbSdk
import org.json.JSONObject
import params.RelatedRequest
import params.SortParameter
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class RelatedItemsTask(val context: Context, val id: Long, val args: ArrayList<Any>?, val listener: SectionListener, val getElements: Boolean = true) {

    fun execute() {
        Thread {
            try {
                val sections = ArrayList(requestBlock(id, args, true, getElements).sections ?: emptyList())
                Handler(Looper.getMainLooper()).post { listener.onSectionsLoaded(sections, id, LoadCallback(id, -1)) }
            } catch (e: Exception) {
                Handler(Looper.getMainLooper()).post { listener.showMessage(e.message ?: e.toString()) }
            }
        }.start()
    }
}

/** GET /blocks/<id> with the sort and filter arguments; throws IOException on an HTTP error. */
fun requestBlock(id: Long, args: ArrayList<Any>?, withSections: Boolean, withElements: Boolean): Page {
    var query = ""
    for (arg in args ?: ArrayList()) {
        if (arg is SortParameter) query += "&sort=" + (if (arg.ascending) "" else "-") + arg.field
        if (arg is RelatedRequest) query += "&filter=" + URLEncoder.encode(arg.value, "UTF-8")
    }
    val connection = URL(MbSdk.serverUrl + "/blocks/" + id + "?" + query.removePrefix("&")).openConnection() as HttpURLConnection
    try {
        if (connection.responseCode != 200) throw IOException("CMS error " + connection.responseCode + " for block " + id)
        val body = connection.inputStream.bufferedReader().readText()
        return CoreUtils.parsePage(JSONObject(body), withSections, withElements)
    } finally {
        connection.disconnect()
    }
}
