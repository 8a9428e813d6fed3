package app.logging.legacy

import app.logging.Logger

/** The logger for API 24 and later, and for a JVM without Android. */
class LegacyLogger : Logger
