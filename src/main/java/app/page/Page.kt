package app.page

import app.section.Section
import java.io.Serializable

/**
 * A CMS block with its sections.
 */
class Page(
    val id: Long,
    val title: String?,
    val subtitle: String?,
    val sections: MutableList<Section>?,
    val order: Int,
    val structure: String?
) : Serializable
