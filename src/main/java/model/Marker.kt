package model

/** A request parameter sent as its name. */
class Marker(private val name: String) {
    /**
     * The bare name is what gets sent, not a wrapped form.
     */
    override fun toString(): String = name
}
