/*
 * A ScrollView that forwards every scroll change to at most one listener, after the base class has
 * handled it.
 */
package com.soltelio.ceramicanda.CC

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A ScrollView that reports each scroll to its listener.
 */
class ObservableScrollview(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    /**
     * Being a fun interface lets callers pass a lambda. Setting a new listener replaces the old
     * one.
     */
    fun interface ScrollViewListener {
        fun onScrollChanged(v: ObservableScrollview?, x: Int, y: Int, oldx: Int, oldy: Int)
    }

    private var scrollViewListener: ScrollViewListener? = null

    fun setScrollViewListener(listener: ScrollViewListener) {
        scrollViewListener = listener
    }

    override fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int) {
        super.onScrollChanged(x, y, oldx, oldy)
        scrollViewListener?.onScrollChanged(this, x, y, oldx, oldy)
    }
}
