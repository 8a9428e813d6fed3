/*
 * Serializable product with a nullable name, description and image gallery.
 */
package com.soltelio.ceramicanda.Data

import app.model.ImageGallery

import java.io.Serializable

class Product : Serializable {
    var name: String? = null
    var description: String? = null
    var images: ImageGallery? = null
}
