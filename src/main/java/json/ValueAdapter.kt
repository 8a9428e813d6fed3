/*
 * Serializes a Wrapper as just its value, while reading JSON back always throws
 * IllegalStateException.
 */
package json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import wrapping.Wrapper

class ValueAdapter<T>: JsonAdapter<T>() {
    override fun fromJson(reader: JsonReader): T? {
        throw IllegalStateException("Reading is unsupported by this adapter")
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        val wrapper = value as Wrapper?
        writer.value(wrapper?.value)
    }
}
