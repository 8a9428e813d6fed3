package app.logging

/** The logger for Android before API 24. */
class DefaultLogger : Logger
