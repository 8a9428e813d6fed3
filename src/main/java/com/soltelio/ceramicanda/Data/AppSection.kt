package com.soltelio.ceramicanda.Data

import java.io.Serializable

/**
 * A CMS section shown as a card of a page: its type picks the list screen the card opens.
 */
class AppSection(@JvmField val id: Long, @JvmField val title: String, @JvmField val type: Int, @JvmField val icon: Int, @JvmField val image: Int) : Serializable
