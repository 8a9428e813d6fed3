/*
 * Lets Retrofit turn Marker values and any Wrapper subtype into strings, for example for query or
 * path parameters. Returning null for other types leaves them to Retrofit's other converters.
 */
package json

import retrofit2.Converter
import retrofit2.Retrofit
import conversion.ToStringConverter
import model.Marker
import wrapperconversion.WrapperConverter
import wrapping.Wrapper

import java.lang.reflect.Type

class ConverterFactory: Converter.Factory() {
    override fun stringConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit,
    ): Converter<*, String>? {
        return if (type == Marker::class.java) {
            ToStringConverter()
        } else if (type is Class<*> && Wrapper::class.java.isAssignableFrom(type)) {
            WrapperConverter()
        } else null
    }
}
