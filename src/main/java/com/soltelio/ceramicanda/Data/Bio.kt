/*
 * Serializable profile holding a name, bio text, place, contact details, video link and image
 * gallery.
 */
package com.soltelio.ceramicanda.Data

import app.model.ImageGallery
import app.model.Place

import java.io.Serializable

class Bio : Serializable {
    var name: String? = null
    var our_bio: String? = null
    var address: Place? = null
    var email: String? = null
    var phone: String? = null
    var video_link: String? = null
    var gallery: ImageGallery? = null

    constructor()

    /**
     * Name, bio and address must be non-null here, though the fields stay nullable so the empty
     * constructor can leave them unset.
     */
    constructor(name: String, our_bio: String, address: Place, email: String?, phone: String?, video_link: String?, gallery: ImageGallery?) {
        this.name = name
        this.our_bio = our_bio
        this.address = address
        this.email = email
        this.phone = phone
        this.video_link = video_link
        this.gallery = gallery
    }
}
