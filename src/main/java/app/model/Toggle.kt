/*
 * Entity subtype holding a mutable enabled flag.
 */
package app.model

import app.entity.Entity

class Toggle(id: Long, name: String, var enabled: Boolean) : Entity()
