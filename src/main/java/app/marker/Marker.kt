package app.marker

/**
 * A state marker.
 */
class Marker
