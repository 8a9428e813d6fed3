/*
 * Entity subtype holding a mutable, nullable text string.
 */
package app.model

import app.entity.Entity

class Text(id: Long, name: String, var text: String?) : Entity()
