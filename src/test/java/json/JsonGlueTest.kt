/*
 * Checks the JSON and Retrofit glue. AdapterFactory makes Moshi write a Wrapper as its bare value,
 * and ConverterFactory turns Wrapper and Marker query parameters into plain strings.
 */
package json

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import model.Entry
import model.Marker
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query
import wrapping.Wrapper

class JsonGlueTest {
    /**
     * The smallest possible Wrapper: it carries only a nullable value.
     */
    class Filter(override val value: String?) : Wrapper

    interface Api {
        @GET("videos")
        fun videos(@Query("filter") filter: Wrapper, @Query("sort") sort: Marker, @Query("page") page: Int): Call<ResponseBody>
    }

    @Test
    fun moshiWritesAWrapperAsItsBareValueAndRefusesToReadIt() {
        val moshi = Moshi.Builder().add(AdapterFactory()).build()
        val adapter = moshi.adapter(Filter::class.java)
        assertEquals("\"tiles\"", adapter.toJson(Filter("tiles")))
        // A null value is written as JSON null, not as an empty object.
        assertEquals("null", adapter.toJson(Filter(null)))
        val list = moshi.adapter<List<Filter>>(Types.newParameterizedType(List::class.java, Filter::class.java))
        assertEquals("[\"a\",\"b\"]", list.toJson(listOf(Filter("a"), Filter("b"))))
        // Writing is one-way: reading a wrapper back throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { adapter.fromJson("\"tiles\"") }
    }

    @Test
    fun retrofitSendsMarkersAndWrappersAsStrings() {
        val api = Retrofit.Builder().baseUrl("http://localhost/").addConverterFactory(ConverterFactory()).build()
            .create(Api::class.java)
        val url = api.videos(Filter("tiles"), Marker("date"), 2).request().url
        // The filter, the sort marker and the page all appear as bare strings, in the order the
        // parameters are declared.
        assertEquals("http://localhost/videos?filter=tiles&sort=date&page=2", url.toString())
        // The entry's mixed-case text comes back wholly lower case.
        assertEquals("video", LowercaseMapper(Entry("ViDeO")))
    }
}
