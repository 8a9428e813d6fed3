/*
 * Supplies a Moshi adapter for any class that is or extends Wrapper, and returns null for other
 * types so Moshi tries its other factories.
 */
package json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import wrapping.Wrapper

import java.lang.reflect.Type

class AdapterFactory() : JsonAdapter.Factory {

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        return if(type is Class<*> && Wrapper::class.java.isAssignableFrom(type)) {
            ValueAdapter<Wrapper>()
        } else {
            null
        }
    }
}
