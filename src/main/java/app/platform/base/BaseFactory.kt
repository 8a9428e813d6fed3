package app.platform.base

import app.logging.Logger

/** Builds the parts that depend on the platform. */
abstract class BaseFactory {
    /**
     * Subclasses decide which Logger the platform gets.
     */
    abstract fun createLogger(): Logger
}
