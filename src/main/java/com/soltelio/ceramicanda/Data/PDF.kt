/*
 * Serializable document entry whose date stays -1 until it is set.
 */
package com.soltelio.ceramicanda.Data

import app.model.ImageGallery

import java.io.Serializable

class PDF : Serializable {
    var title: String? = null
    var pdf: ArrayList<String>? = null
    var preview: ImageGallery? = null
    var date: Long = -1
}
