/*
 * A Picasso Target: once the bitmap arrives, it saves it as a JPEG at quality 90 in the cache
 * directory. It then opens a share chooser for the file through a FileProvider content URI.
 */
package app.listeners

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.content.FileProvider
import com.soltelio.ceramicanda.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import java.io.File
import java.io.FileOutputStream

/**
 * Receives the image to share: writes it to the cache and offers it to the apps that take images.
 */
class ImageTarget(private val activity: Activity) : Target {

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        // The file name is fixed, so each share overwrites the previously shared image.
        val file = File(activity.cacheDir, "shared_image.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val uri = FileProvider.getUriForFile(activity, "com.soltelio.ceramicanda.fileprovider", file)
        // The read grant lets the receiving app open the content URI. The authority must match the
        // FileProvider that the manifest declares.
        val share = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_image)))
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }
}
