/*
 * Entity subtype holding a mutable, nullable headline string.
 */
package app.model

import app.entity.Entity

class Headline(id: Long, name: String, var headline: String?) : Entity()
