/*
 * Serializable banner holding a name, image, link and section, all nullable strings, built either
 * empty or with every field at once.
 */
package com.soltelio.ceramicanda.Data

import java.io.Serializable

class Banner : Serializable {

    var name: String? = null
    var image: String? = null
    var link: String? = null
    var banner_section: String? = null

    constructor()

    constructor(name: String?, image: String?, link: String?, banner_section: String?) {
        this.name = name
        this.image = image
        this.link = link
        this.banner_section = banner_section
    }
}
