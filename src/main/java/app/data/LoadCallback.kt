package app.data

import java.io.Serializable

/**
 * A relation to a block's section.
 */
class LoadCallback(val blockId: Long, val sectionId: Long) : Serializable
