/*
 * Entity carrying a read-only Long timestamp fixed at construction.
 */
package app.model

import app.entity.Entity

class Timestamped(id: Long, name: String, val timestamp: Long) : Entity()
