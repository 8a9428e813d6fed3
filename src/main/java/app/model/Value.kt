/*
 * Entity holding a mutable value of any type, including null.
 */
package app.model

import app.entity.Entity

class Value(id: Long, name: String, var value: Any?) : Entity()
