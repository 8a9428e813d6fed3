package tasks

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.File
import java.net.URL

/**
 * Downloads a PDF into the app's cache under fileName, then broadcasts ACTION_DOWNLOAD_PDF with the
 * file in the "file" extra, or without a file when the download failed.
 */
class PdfDownloadTask(private val context: Context, private val url: String, private val fileName: String) :
    AsyncTask<Void, Void, File?>() {

    override fun doInBackground(vararg params: Void?): File? {
        return try {
            // Reusing the same fileName overwrites the earlier cached copy.
            val file = File(context.cacheDir, fileName)
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onPostExecute(result: File?) {
        val intent = Intent("com.soltelio.ceramicanda.ACTION_DOWNLOAD_PDF")
        // A null file is still broadcast, so receivers have to check for it.
        intent.putExtra("file", result)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
