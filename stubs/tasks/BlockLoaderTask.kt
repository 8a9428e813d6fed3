// Stand-in for the CMS SDK's block task (the SDK is not served): GETs a block from the CMS server at
// MbSdk.serverUrl and calls the listener back on the main thread.
package tasks

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.tasks.requestBlock
import blocks.Block
import callbacks.BlockApiListener

class BlockLoaderTask(val activity: Activity, val blockId: Long, val args: ArrayList<Any>?, val listener: BlockApiListener, val getSections: Boolean, val getElements: Boolean) {

    fun execute() {
        Thread {
            try {
                val page = requestBlock(blockId, args, getSections, getElements)
                val block = Block(page.id, page.title, page.sections?.let { ArrayList(it) })
                Handler(Looper.getMainLooper()).post { listener.onBlockApiResult(block) }
            } catch (e: Exception) {
                Handler(Looper.getMainLooper()).post { listener.onBlockApiError(e.message ?: e.toString()) }
            }
        }.start()
    }
}
