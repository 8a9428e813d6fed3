/*
 * Serializable collection whose videos are kept as one string and split into a new list on each
 * videoArray read.
 */
package com.soltelio.ceramicanda.Data

import app.model.ImageGallery
import util.StringUtils

import java.io.Serializable

class TCollection : Serializable {

    var name: String? = null
    var videos: String? = null
    var images: ImageGallery? = null
    var id: Long = -1

    val videoArray: ArrayList<String> get() {
        // This throws if videos is still null, so it must be set before the list is read.
        return ArrayList(StringUtils.split(videos!!))
    }
}
