package app.data

import java.io.Serializable

/**
 * One image of an image element.
 */
class ImageItem(val id: Long, @JvmField val url: String, val mimeType: String, val size: Long) : Serializable
