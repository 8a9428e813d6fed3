package app.section

import app.entity.Entity
import java.io.Serializable

/**
 * A CMS section: its elements by key.
 */
class Section(val id: Long, val order: Int, val elements: HashMap<String, Entity>, val availableAt: Long) : Serializable {

    /**
     * This is null when the section has no element under the key.
     */
    fun getElement(key: String): Entity? {
        return elements[key]
    }
}
