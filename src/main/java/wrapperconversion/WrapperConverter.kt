package wrapperconversion

import retrofit2.Converter
import wrapping.Wrapper

/** Turns a Wrapper request parameter into its inner value. */
class WrapperConverter : Converter<Wrapper, String> {
    /**
     * A null inner value is returned as null.
     */
    override fun convert(value: Wrapper): String? = value.value
}
