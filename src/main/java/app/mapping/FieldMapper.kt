package app.mapping

/**
 * Maps the fields of a data object to the keys of a section's elements. A key may carry a path,
 * as in "image.first".
 */
class FieldMapper(val kind: Int) {

    val fields: HashMap<String, String> = HashMap()
    /**
     * All three are the same map as fields, so a write through any of them shows in all.
     */
    val mappings: HashMap<String, String> get() = fields
    val mapping: HashMap<String, String> get() = fields
    val map: HashMap<String, String> get() = fields

    fun putWithPath(field: String, key: String, path: Array<String>) {
        // For example, ("image", "image", ["first"]) stores "image.first"; an empty path leaves a
        // trailing dot: "image.".
        fields[field] = key + "." + path.joinToString(".")
    }
}
