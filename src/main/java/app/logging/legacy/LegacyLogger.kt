package app.logging.legacy

import app.logging.Logger

/** The logger for Android before API 24. */
class LegacyLogger : Logger
