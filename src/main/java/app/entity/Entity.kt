package app.entity

import java.io.Serializable

/**
 * Base of every CMS element; Serializable since galleries and places travel in intents.
 */
open class Entity : Serializable
