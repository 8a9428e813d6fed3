/*
 * Maps an Entry to its value, lowercased with the root locale.
 */
package json

import model.Entry
import java.util.Locale

object LowercaseMapper : (Entry) -> String {
    override fun invoke(entry: Entry): String {
        return entry.value.toLowerCase(Locale.ROOT)
    }
}
