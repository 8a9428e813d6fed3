package app.logging

/** The logger a platform factory hands out. */
interface Logger
