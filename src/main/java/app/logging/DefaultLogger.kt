package app.logging

/** The logger for API 24 and later, and for a JVM without Android. */
class DefaultLogger : Logger
