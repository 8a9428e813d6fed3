package util

/**
 * Splits the CMS "video-links" text into its links.
 */
object StringUtils {

    @JvmStatic
    fun split(text: String): List<String> {
        // For example, " a,,b; c" gives a, b and c. The empty piece before the leading separator
        // is filtered out.
        return text.split(Regex("[\\s,;]+")).filter { it.isNotBlank() }
    }
}
