package conversion

import retrofit2.Converter

/** Turns a request parameter into its toString(). */
class ToStringConverter : Converter<Any, String> {
    /**
     * For example, 42 becomes "42".
     */
    override fun convert(value: Any): String = value.toString()
}
