/*
 * Serializable entry with a title, image, video link and description, all nullable.
 */
package com.soltelio.ceramicanda.Data

import java.io.Serializable

class NewsEvent : Serializable {
    var title: String? = null
    var image: String? = null
    var videolink: String? = null
    var description: String? = null

}
