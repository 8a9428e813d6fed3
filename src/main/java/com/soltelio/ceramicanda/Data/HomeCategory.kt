package com.soltelio.ceramicanda.Data

/**
 * A home tile: its type picks the page it opens, imageResId is the tile's drawable.
 */
class HomeCategory(@JvmField val type: Int, @JvmField val imageResId: Int)
