/*
 * Serializable group of videos kept as one string; videoArray splits it into a new list on each
 * read.
 */
package com.soltelio.ceramicanda.Data

import util.StringUtils

import java.io.Serializable

class VideoContainer : Serializable {

    var title: String? = null
    var videos: String? = null
    var image: Int = -1

    val videoArray: ArrayList<String> get() {
        // The !! assertion throws when videos is null, so callers must set it first.
        return ArrayList(StringUtils.split(videos!!))
    }
}
