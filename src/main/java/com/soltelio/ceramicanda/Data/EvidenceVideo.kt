/*
 * Serializable record of a named video with two nullable link strings, created empty.
 */
package com.soltelio.ceramicanda.Data

import java.io.Serializable

class EvidenceVideo : Serializable {

    var name: String? = null
    var ytVideoLink: String? = null
    var hostedVideoLink: String? = null

    constructor()
}
