/*
 * Serializable video record; the three-argument constructor sets the title, image and hosted
 * video, and leaves category and video null.
 */
package com.soltelio.ceramicanda.Data

import java.io.Serializable

class Video : Serializable {

    var title: String? = null
    var image: String? = null
    var hosted_video: String? = null
    var category: String? = null
    var video: String? = null

    constructor()

    constructor(title: String?, image: String?, hosted_video: String?) {
        this.title = title
        this.image = image
        this.hosted_video = hosted_video
    }
}
