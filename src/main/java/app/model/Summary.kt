/*
 * Entity subtype holding a mutable, nullable summary string.
 */
package app.model

import app.entity.Entity

class Summary(id: Long, name: String, var summary: String?) : Entity()
