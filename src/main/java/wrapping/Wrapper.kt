package wrapping

/** A value that JSON and request parameters carry as its bare inner [value]. */
interface Wrapper {
    /**
     * Nullable, so a wrapper may carry no value at all.
     */
    val value: String?
}
